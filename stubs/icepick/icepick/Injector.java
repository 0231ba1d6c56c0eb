// Stand-in for the Icepick library's icepick.Injector (no registry serves Icepick), written from
// the checked-in *$$Icepick classes: they extend Injector.Object<T> and read and write their
// fields through an Injector.Helper that prefixes every key.
package icepick;

import android.os.Bundle;

public class Injector {

    /**
     * Base of the generated classes: save writes the target's @State fields into the Bundle and
     * restore reads them back. The generated overrides call super, so the base does nothing.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Bundle access under keys prefixed with the generated class name, so fields of the same
     * name in different classes don't clash.
     */
    public static class Helper {
        private final String mBaseKey;

        public Helper(String baseKey) {
            mBaseKey = baseKey;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(mBaseKey + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(mBaseKey + key, value);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(mBaseKey + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(mBaseKey + key, value);
        }

        public int[] getIntArray(Bundle state, String key) {
            return state.getIntArray(mBaseKey + key);
        }

        public void putIntArray(Bundle state, String key, int[] value) {
            state.putIntArray(mBaseKey + key, value);
        }
    }
}
