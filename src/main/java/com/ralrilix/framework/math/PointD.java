/*
 * Holds a mutable point with public double x and y, assigned together through set.
 */
package com.ralrilix.framework.math;

/**
 * A point with double coordinates.
 */
public class PointD {

    public double x;
    public double y;

    public PointD(double x, double y) {
        set(x, y);
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
