package com.qualezo.lib;

import android.graphics.Color;

/**
 * Derives a colour from another by moving its brightness halfway towards white (lighten) or black
 * (darken), as the options say; hue, saturation and alpha stay. The result is in {@link #color}.
 */
public class ColorTransformer {
    public ColorOptions options = new ColorOptions(false, false);
    public int color;

    public int apply(int source) {
        float[] hsv = new float[3];
        Color.colorToHSV(source, hsv);
        if (options.lighten) {
            hsv[2] = hsv[2] + (1f - hsv[2]) * 0.5f;
        }
        if (options.darken) {
            hsv[2] = hsv[2] * 0.5f;
        }
        color = Color.HSVToColor(Color.alpha(source), hsv);
        return color;
    }
}
