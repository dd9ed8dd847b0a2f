package com.qualezo.lib;

/** A point of an animation curve (x is time 0..1, y the value), or a control handle offset. */
public class CurvePoint {
    public final float x;
    public final float y;

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
