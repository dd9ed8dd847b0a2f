package com.qualezo.lib;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * A rectangle with slightly rounded corners (4dp), filling the shape's whole size; the mask and
 * press shape of rectangular buttons.
 */
public class RoundedShape extends Shape {
    public static final float CORNER_DP = 4f;

    public final RectF rect = new RectF();
    public final float radius;

    public RoundedShape() {
        this.radius = CORNER_DP * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected void onResize(float width, float height) {
        rect.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom, radius);
    }
}
