package com.ralrilix.framework.interpolator;

/**
 * The ease of an interpolation: at its start, at its end, or at both.
 */
public class EasingType {

    public enum Type {
        IN, OUT, INOUT
    }
}
