// Stand-in for the Icepick library's icepick.Icepick entry point (no registry serves Icepick).
// It finds the <TargetClass>$$Icepick class by name (for the target's class or its nearest
// superclass that has one) and lets it save or restore the @State fields.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<java.lang.Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<java.lang.Object> injectorFor(Class<?> cls) {
        Injector.Object<java.lang.Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("java.")) {
            injector = NO_OP;
        } else {
            try {
                Class<?> generated = Class.forName(name + "$$Icepick", true, cls.getClassLoader());
                injector = (Injector.Object<java.lang.Object>) generated.newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(cls.getSuperclass());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Unable to create " + name + "$$Icepick", e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
