package com.qualezo.lib;

import android.graphics.Rect;

/**
 * The geometry of an image zoom transition: where the image sits when shown full size and where
 * it sits when hidden (its thumbnail). Listeners interpolate between the two.
 */
public class ImageDrawableConverter {

    /** The two rectangles of the transition, in the coordinates of the overlay layout. */
    public static class Bounds {
        public final Rect shownRect;
        public final Rect hiddenRect;

        public Bounds(Rect shownRect, Rect hiddenRect) {
            this.shownRect = shownRect;
            this.hiddenRect = hiddenRect;
        }

        /** The value the fraction (0..1) of the way from start to end, rounded. */
        public int interpolate(int start, int end, float fraction) {
            return Math.round(start + (end - start) * fraction);
        }
    }

    public final Bounds bounds;

    public ImageDrawableConverter(Rect shownRect, Rect hiddenRect) {
        this.bounds = new Bounds(new Rect(shownRect), new Rect(hiddenRect));
    }

    public static Bounds getBounds(ImageDrawableConverter converter) {
        return converter.bounds;
    }
}
