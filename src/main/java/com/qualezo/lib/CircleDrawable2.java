/*
 * Draws a filled, anti-aliased circle of one color centered in the drawable's bounds. The paint
 * carries the color, alpha and color filter, but the constant state keeps only the starting color.
 * So newDrawable builds a fresh circle with that color and none of the later alpha or filter
 * changes.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleDrawable2 extends DebugDrawable
{
    public CircleState state;
    public Paint paint;
    
    public CircleDrawable2(int color) {
        paint = new Paint();
        paint.setAntiAlias(true);
        state = new CircleState(color);
        paint.setAlpha(Color.alpha(color));
        paint.setColor(color);
        invalidateSelf();
    }
    
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side so the circle fits: bounds of 100 by 60 give a
        // radius of 30 around the bounds' center.
        int radius = Math.min(bounds.width(), bounds.height()) / 2;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
    }
    
    @Override
    public ConstantState getConstantState() {
        return state;
    }
    
    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    
    @Override
    public int getOpacity(){
        // Reported as translucent whatever alpha the color has.
        return PixelFormat.TRANSLUCENT;
    }
    
    static class CircleState extends ConstantState
    {
        public int color;
        public CircleState(int color){
            this.color = color;
        }
        
        @Override
        public Drawable newDrawable() {
            return new CircleDrawable2(color);
        }
        
        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
