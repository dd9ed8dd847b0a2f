package com.qualezo.lib;

/** A segment that holds the value of its start point until the next point. */
public class StepCurve implements Curve {
    public final CurvePoint from;

    public StepCurve(CurvePoint from) {
        this.from = from;
    }

    @Override
    public float valueAt(float t) {
        return from.y;
    }
}
