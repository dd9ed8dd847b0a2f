package com.qualezo.lib;

import android.graphics.Paint;

/**
 * Gives the stroke of one arc of a round progress drawing. The arc runs from
 * {@link StrokeStyle#strokeWidth} to {@link StrokeStyle#strokeMiter}, both fractions (0 to 1) of a
 * full turn, for a span from {@code pos} to {@code max} on the provider's time scale.
 */
public interface ArcStyleProvider {
    StrokeStyle obtainArcParams(int color, long pos, long max, Paint.Cap cap);
}
