package com.qualezo.lib;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * An interpolator made of curve segments between ordered points: the input (0..1) picks the
 * segment whose x range holds it, and that segment's value at the matching parameter is returned.
 */
public class CurveInterpolator implements TimeInterpolator {

    /** One segment and the factor that maps x within it onto 0..1. */
    public static class Part {
        public final Curve curve;
        public final float widthScale;

        public Part(Curve curve, float widthScale) {
            this.curve = curve;
            this.widthScale = widthScale;
        }
    }

    public final List<CurvePoint> points;
    public final List<Part> parts;

    public CurveInterpolator(List<CurvePoint> points, List<Part> parts) {
        this.points = new ArrayList<CurvePoint>(points);
        this.parts = new ArrayList<Part>(parts);
    }

    @Override
    public float getInterpolation(float x) {
        if (parts.isEmpty()) {
            return points.isEmpty() ? x : points.get(0).y;
        }
        int last = parts.size() - 1;
        int index = 0;
        while (index < last && x >= points.get(index + 1).x) {
            index++;
        }
        Part part = parts.get(index);
        float t = (x - points.get(index).x) * part.widthScale;
        t = Math.max(0f, Math.min(1f, t));
        return part.curve.valueAt(t);
    }
}
