/*
 * Draws a filled primary circle with an optional outline ring, plus a smaller accent badge in the
 * bottom-right corner. setRadius derives the diameter and badge size, onMeasure always reports a
 * square of that diameter, and setMaterial supplies the two colors. setMaterial must run before
 * the first draw, since draw reads both colors.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DualCircleView extends View {
    public Paint fillPaint;
    public ColorItem primary;
    public int radius, badgeRadius, diameter;

    public ColorItem accent;
    public Paint ringPaint;

    public DualCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets a 25dp default radius, which also fixes the default diameter and badge size.
        this.setRadius(DensityUtil.dpToPx(25));
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        this.fillPaint.setColor(this.primary.color);
        // The fill is inset 3dp from the radius, leaving room for the outline ring drawn just
        // inside the edge.
        canvas.drawCircle(radius, radius,
                radius - DensityUtil.dpToPx(3), this.fillPaint);
        if (primary.needsOutline()) {
            final float strokeWidth = DensityUtil.dpToPx(1);
            final float cx = radius;
            final float cy = radius;
            // The ring sits 1dp inside the edge, outside the inset fill.
            canvas.drawCircle(cx, cy, radius - strokeWidth, getPaint(primary.outlineColor));
        }

        this.fillPaint.setColor(this.accent.color);
        // Centering the badge one badge radius in from the right and bottom makes it touch both of
        // those edges.
        canvas.drawCircle(canvas.getWidth()-badgeRadius,
                canvas.getHeight()-badgeRadius, badgeRadius,
                this.fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the view is always diameter by diameter.
        this.setMeasuredDimension(diameter, diameter);
    }

    private Paint getPaint(int strokeColor) {
    	// The stroke paint is built once, with the color passed on its first call.
    	if (this.ringPaint == null) {
    		this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.ringPaint.setColor(strokeColor);
            this.ringPaint.setStyle(Paint.Style.STROKE);
    	}
    	
    	return this.ringPaint;
	}
    
    public void setMaterial(ColorPair materialPair) {
    	this.primary = materialPair.getPrimary();
        this.accent = materialPair.getAccent();

    }

    public void setRadius(int radiusA) {
        this.radius = radiusA;
        this.diameter = radiusA*2;
        // The badge is 45 percent of the radius, truncated: a radius of 50 gives a diameter of 100
        // and a badge radius of 22.
        this.badgeRadius = (int) (0.45*radiusA);
    }
}
