/*
 * Gives the y value along a straight line between two points, with t blending the start's y toward
 * the end's.
 */
package com.qualezo.lib;

/** A straight segment between two points. */
public class LinearCurve implements Curve {
    public final CurvePoint from;
    public final CurvePoint to;

    public LinearCurve(CurvePoint from, CurvePoint to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public float valueAt(float t) {
        // For example, from.y = 2, to.y = 6, t = 0.25 gives 3; t outside 0 to 1 extends the line.
        return from.y + (to.y - from.y) * t;
    }
}
