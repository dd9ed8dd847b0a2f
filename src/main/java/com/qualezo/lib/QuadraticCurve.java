package com.qualezo.lib;

/** A quadratic Bezier segment; the control handle is an offset from the start point. */
public class QuadraticCurve implements Curve {
    public final CurvePoint from;
    public final CurvePoint to;
    public final CurvePoint control;

    public QuadraticCurve(CurvePoint from, CurvePoint to, CurvePoint control) {
        this.from = from;
        this.to = to;
        this.control = control;
    }

    @Override
    public float valueAt(float t) {
        float u = 1f - t;
        float c = from.y + control.y;
        return u * u * from.y + 2f * u * t * c + t * t * to.y;
    }
}
