/*
 * Supplies a ShapeDrawable with a linear gradient whose endpoints are fractions of the drawable
 * size, so the gradient rescales on every resize.
 */
package com.qualezo.lib;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory
{

    public GradientShaderFactory(float startX, float startY, float endX, float endY, int colors[])
    {
        startXFraction = startX;
        startYFraction = startY;
        endXFraction = endX;
        endYFraction = endY;
        this.colors = colors;
    }

    @Override
    public final Shader resize(int i, int j)
    {
        // E.g. fractions (0,0) to (1,0.5) on a 200 by 100 shape run from (0,0) to (200,50); CLAMP
        // repeats the edge colours beyond the endpoints.
        return new LinearGradient(startXFraction * (float)i, startYFraction * (float)j, endXFraction * (float)i, endYFraction * (float)j, colors, null, android.graphics.Shader.TileMode.CLAMP);
    }

    public final float startXFraction;
    public final float startYFraction;
    public final float endXFraction;
    public final float endYFraction;
    public final int[] colors;
}
