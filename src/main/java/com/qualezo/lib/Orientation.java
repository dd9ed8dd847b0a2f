package com.qualezo.lib;

import android.graphics.Matrix;

/**
 * A clockwise rotation of an image in whole degrees, normalised to 0, 90, 180 or 270 (other
 * angles are rounded to the nearest quarter turn).
 */
public final class Orientation {
    /** No rotation known or needed. */
    public static final Orientation NONE = new Orientation(0);
    /** The orientation used when a bitmap is shown as decoded. */
    public static final Orientation DEFAULT = NONE;
    /** Upright; the same as {@link #NONE}. */
    public static final Orientation NORMAL = NONE;

    public final int degrees;

    public Orientation(int degrees) {
        int d = Math.round(degrees / 90.0f) * 90 % 360;
        this.degrees = d < 0 ? d + 360 : d;
    }

    /** True for a quarter turn either way, where width and height swap. */
    public boolean isRotated() {
        return degrees == 90 || degrees == 270;
    }

    /** A matrix that turns an image by this orientation, or null for no rotation. */
    public Matrix toMatrix() {
        if (degrees == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return matrix;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Orientation && ((Orientation) o).degrees == degrees;
    }

    @Override
    public int hashCode() {
        return degrees;
    }

    @Override
    public String toString() {
        return "Orientation[" + degrees + "]";
    }
}
