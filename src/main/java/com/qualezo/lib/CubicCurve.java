package com.qualezo.lib;

/**
 * A cubic Bezier segment. The first handle is an offset from the start point, the second an
 * offset from the end point.
 */
public class CubicCurve implements Curve {
    public final CurvePoint from;
    public final CurvePoint to;
    public final CurvePoint control1;
    public final CurvePoint control2;

    public CubicCurve(CurvePoint from, CurvePoint to, CurvePoint control1, CurvePoint control2) {
        this.from = from;
        this.to = to;
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public float valueAt(float t) {
        float u = 1f - t;
        float c1 = from.y + control1.y;
        float c2 = to.y + control2.y;
        return u * u * u * from.y + 3f * u * u * t * c1 + 3f * u * t * t * c2 + t * t * t * to.y;
    }
}
