// Stand-in for the Icepick library's icepick.State annotation (no registry serves Icepick).
// Marks a field that Icepick saves into and restores from the instance-state Bundle; the
// checked-in Fragment$$Icepick classes do the saving, this annotation only marks the fields.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}
