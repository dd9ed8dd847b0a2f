/*
 * Paints a rectangle, or an optional Shape, in a color whose alpha animates between zero and the
 * base color's alpha as the pressed state toggles. onStateChange looks for
 * android.R.attr.state_pressed and sets a spring's end value; each spring update passes the
 * current position to applyColor, which rebuilds the paint color and invalidates. The spring is
 * created lazily on the first state change, so until then the drawable keeps the unpressed color
 * set in the constructor.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;

import com.qualezo.lib.ui.main.App;

public class PressSpringDrawable extends DebugDrawable implements SpringListener {
    public Shape shape;
    public boolean isPressed;
    public Paint paint = new Paint();
    public int tintColor;
    public int baseColor;
    public int baseAlpha;
    public Spring spring;

    public PressSpringDrawable(int tintColor, int baseColor, Shape shape) {
        this.tintColor = tintColor;
        this.shape = shape;
        if (shape != null) {
            paint.setAntiAlias(true);
        }
        this.baseColor = baseColor;
        baseAlpha = Color.alpha(baseColor);
        // Starts at alpha 0, the released look; e.g. baseColor 0x80FF0000 gives baseAlpha 128, so
        // pressing animates from 0 toward 128.
        applyColor(alphaFor(false));
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    public final double alphaFor(boolean pressed) {
        return pressed ? baseAlpha : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        boolean pressed = isPressed;
        Rect bounds = getBounds();

        // A Shape draws in its own coordinates, so the canvas is shifted to the bounds' top-left
        // corner and restored afterwards.
        if (shape != null) {
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            shape.draw(canvas, paint);
            canvas.restore();
        }
        else {
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (shape != null) {
            // Keeps the shape sized to the bounds so draw covers exactly the drawable's area.
            shape.resize(bounds.width(), bounds.height());
        }
    }

    @Override
    public boolean onStateChange(int[] states) {
        boolean pressed = false;
        for (int i = 0; i < states.length; i++) {
            if (states[i] == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }
        isPressed = pressed;
        if (spring == null) {
            spring = App.app.createSpring();
            spring.setSpringConfig(App.SPRING_SLOW_CONFIG);
            spring.overshootClampingEnabled = true;
            spring.addListener(this);
        }
        spring.setEndValue(alphaFor(pressed));
        return super.onStateChange(states);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        double val = spring.currentState.position;
        applyColor(val);
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    public final void applyColor(double alpha) {
        // The spring position is truncated to an int, so 127.9 becomes 127; a nonzero tintColor is
        // then blended over the result.
        int color = Logger2.withAlpha(baseColor, (int) alpha);
        if (tintColor != 0) {
            color = Logger2.blend(color, tintColor);
        }
        paint.setColor(color);
        invalidateSelf();
    }
}
