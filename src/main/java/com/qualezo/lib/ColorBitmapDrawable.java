/*
 * Paints its bitmap over a rectangle of the bitmap's size filled with a colour. Nothing is drawn
 * until applyColor supplies a colour, and requests to set alpha or a colour filter are ignored.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

public class ColorBitmapDrawable extends DebugDrawable implements ColorAware {
    public Bitmap bitmap;
    public ColorState colorState;
    public Paint paint;

    public ColorBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint();
    }

    @Override
    public void applyColor(ColorItem colorItem) {
        ColorState state = new ColorState();
        state.color = colorItem.color;
        colorState = state;
        // The same paint draws both the filled rectangle and the bitmap in draw.
        paint.setColor(colorState.color);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // Returns early until applyColor has run at least once.
        if (colorState == null) {
            return;
        }
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    public static class ColorState {
        public int color;
    }
}
