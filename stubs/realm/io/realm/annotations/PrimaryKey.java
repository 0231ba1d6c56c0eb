// Stand-in for Realm's io.realm.annotations.PrimaryKey, written for this app's calls: it only
// marks the primary key field of a model; the generated proxies declare the key to the store.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
