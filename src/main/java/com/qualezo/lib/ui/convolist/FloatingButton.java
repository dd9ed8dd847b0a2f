/*
 * Draws a round floating action button as a filled circle, an optional outline ring and an
 * optional flood circle that fills part of the button, with the image view's icon drawn on top.
 * The circle's radius comes from the attached background view, so setBackgroundView must be called
 * before the first draw. The setters only change paints or flags. setLook applies a whole style
 * and invalidates, while the other setters leave redrawing to the caller. A change in pressed
 * state tells the listener, cast to CheckableFab, to update its look.
 */
package com.qualezo.lib.ui.convolist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualezo.lib.CheckableFab;
import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.FabStyle;
import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.fab.FloatingActionButtonBackground;
import com.qualezo.lib.util.ViewUtil;

public class FloatingButton extends BaseImageView {

    /**
     * Sets the default ring width to 2 dp in pixels at construction, and setLook replaces it with
     * the style's width.
     */
    public static final int strokeWidth = DensityUtil.dpToPx(2);
    public Path circlePath = new Path();
    public Path floodPath = new Path();
    public PointF floodCenter = new PointF();
    public Paint buttonPaint;
    public Paint ringPaint;
    public Paint floodPaint;
    public float floodRadius;
    public boolean floodFromTop;
    public boolean showFlood;
    public boolean showRing;
    public FloatingActionButtonBackground fabBackgroundView;
    public FloatingButtonListener listener;

    public FloatingButton(Context context, AttributeSet as) {
        super(context, as);

        buttonPaint = new Paint();
        buttonPaint.setAntiAlias(true);

        floodPaint = new Paint();
        floodPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        ringPaint.setStrokeWidth(strokeWidth);

        // Needed so onDraw runs for this view, since the shapes are painted by hand.
        setWillNotDraw(false);
    }

    public float getCenterX() {
        // Integer division happens before widening, so an odd width of 101 gives 50, not 50.5.
        return getWidth() / 2;
    }

    public float getCenterY() {
        return getHeight() / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The fill is half a pixel larger than the background circle's radius, so 40 becomes 40.5.
        // The ring strokes below use the unenlarged radius.
        float radius = fabBackgroundView.getCircleRadius() + 0.5f;
        canvas.drawCircle(getCenterX(), getCenterY(), radius, buttonPaint);

        if (showFlood) {
            // Both paths are rebuilt on every draw so they follow the current size and the current
            // flood centre and radius.
            circlePath.reset();
            circlePath.addCircle(getCenterX(), getCenterY(), radius, Path.Direction.CW);
            floodPath.reset();
            floodPath.addCircle(floodCenter.x, floodCenter.y, floodRadius, Path.Direction.CW);

            // First pass: draws a circle of twice the button radius around the flood centre,
            // clipped so colour lands only where the button circle and the flood circle overlap.
            canvas.save();
            canvas.clipPath(circlePath);
            canvas.clipPath(floodPath, Region.Op.INTERSECT);
            canvas.drawCircle(floodCenter.x, floodCenter.y, radius * 2, floodPaint);
            canvas.restore();

            // Second pass: the ring is drawn inside the flood circle when floodFromTop is set and
            // outside it otherwise, in both cases within the button circle.
            canvas.save();
            canvas.clipPath(circlePath);
            canvas.clipPath(floodPath, floodFromTop ? Region.Op.INTERSECT : Region.Op.DIFFERENCE);
            canvas.drawCircle(getCenterX(), getCenterY(), fabBackgroundView.getCircleRadius(), ringPaint);
            canvas.restore();
        }
        else if (showRing) {
            canvas.drawCircle(getCenterX(), getCenterY(), fabBackgroundView.getCircleRadius(), ringPaint);
        }

        // The icon is drawn last, on top of the shapes.
        super.onDraw(canvas);
    }

    public void setBackgroundView(FloatingActionButtonBackground bv) {
        fabBackgroundView = bv;
    }

    public void setButtonColor(int color) {
        buttonPaint.setColor(color);
    }

    public void setFloodCenter(PointF floodCenter) {
        // Copies the coordinates, so later changes to the caller's point do not move the flood.
        this.floodCenter.set(floodCenter);
    }

    public void setFloodColor(int floodColor) {
        floodPaint.setColor(floodColor);
    }

    public void setFloodFromTop(boolean floodFromTop) {
        this.floodFromTop = floodFromTop;
    }

    public void setFloodRadius(float selectedRadius) {
        floodRadius = selectedRadius;
    }

    public void setIconColor(int color) {
        setColorFilter(color);
    }

    public void setListener(FloatingButtonListener listener) {
        this.listener = listener;
    }

    public void setLook(FabStyle.FabLook look) {
        setButtonColor(look.normalColor);
        setIconColor(look.iconColor);
        // A style with a ring width of 0 or less turns off the ring outside a flood.
        setShowRing(look.ringWidth > 0);
        setRingColor(look.ringColor);
        setRingStrokeWidth(look.ringWidth);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The listener is cast to CheckableFab so it can restyle the button for the new pressed
        // state. A listener of any other type throws ClassCastException here.
        if (listener != null) {
            ((CheckableFab) listener).updateLook();
        }
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
    }

    public void setRingStrokeWidth(float width) {
        ringPaint.setStrokeWidth(width);
    }

    public void setShowFlood(boolean showFlood) {
        this.showFlood = showFlood;
    }

    public void setShowRing(boolean showRing) {
        this.showRing = showRing;
    }

    /**
     * An empty marker type whose only use in the shown code is the cast in setPressed.
     */
    public interface FloatingButtonListener {
    }
}
