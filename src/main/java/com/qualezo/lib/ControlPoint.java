package com.qualezo.lib;

/**
 * A point of a curve, or a control handle given as the offset from the curve point it belongs to.
 * The static helpers turn a handle into the shape parameters of {@link DualCurveInterpolator}: a
 * zero handle leaves the curve a straight line.
 */
public class ControlPoint {
    public final float x;
    public final float y;

    public ControlPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** How strongly the handle bends the curve: its length. */
    public static float factorOf(ControlPoint handle) {
        return handle == null ? 0f : (float) Math.hypot(handle.x, handle.y);
    }

    /** The slope the handle gives the curve at its point; 0 for a vertical or missing handle. */
    public static float weightOf(ControlPoint handle) {
        return handle == null || handle.x == 0f ? 0f : handle.y / handle.x;
    }

    /** How fast the bend fades along the curve: the handle's horizontal reach, never negative. */
    public static float rateOf(ControlPoint handle) {
        return handle == null ? 0f : Math.abs(handle.x);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
