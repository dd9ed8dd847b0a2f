/*
 * Bitmap drawable that fades its bitmap in over a placeholder and can paint a small corner
 * triangle colored by where the bitmap was loaded from. setBitmap installs it in an ImageView and
 * uses the view's current drawable as the placeholder. The constructor decides whether to fade,
 * and draw() computes the fade from the uptime elapsed since construction. The placeholder is held
 * only while fading and is dropped when the fade ends, so bounds, alpha and color filter calls
 * reach it only during that window.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

public final class CrossFadeDrawable extends BitmapDrawable {
    /**
     * Fade length in milliseconds; draw() divides elapsed uptime by it to get the fade fraction.
     */
    private static final int DEFAULT_DURATION = 200;

    /**
     * Static, so every instance shares it, and it is recolored twice on each bordered draw.
     */
    public static final Paint borderPaint = new Paint();

    public final boolean showBorder;
    public final float density;
    public final BackgroundHandler.LoadedFrom loadedFrom;

    public boolean animating;
    public long startTimeMillis;
    /**
     * Caller-requested alpha; draw() lowers the bitmap's alpha for one fading frame, then restores
     * this value.
     */
    public int alpha = 0xFF;
    public Drawable placeholder;

    public CrossFadeDrawable(Context context, Bitmap bitmap, Drawable placeholder, BackgroundHandler.LoadedFrom loadedFrom, boolean noAnim, boolean showBorder) {
        super(context.getResources(), bitmap);

        this.showBorder = showBorder;
        density = context.getResources().getDisplayMetrics().density;

        this.loadedFrom = loadedFrom;
        boolean fromMemory = loadedFrom == BackgroundHandler.LoadedFrom.MEMORY;
        // A bitmap already in memory, or any bitmap when noAnim is set, shows at once with no
        // placeholder; otherwise the placeholder is kept and the fade clock starts now.
        boolean animate = !fromMemory && !noAnim;
        if (animate) {
            this.placeholder = placeholder;
            animating = true;
            startTimeMillis = SystemClock.uptimeMillis();
        }
    }

    public static void setBitmap(ImageView imageView, Context context, Bitmap bitmap, BackgroundHandler.LoadedFrom loadedFrom, boolean noAnim, boolean showBorder) {
        Drawable prev = imageView.getDrawable();
        // A running frame animation is stopped before it becomes the placeholder drawn underneath.
        if (prev instanceof AnimationDrawable) {
            ((AnimationDrawable) prev).stop();
        }
        imageView.setImageDrawable(
                new CrossFadeDrawable(context, bitmap, prev,
                        loadedFrom, noAnim, showBorder));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!animating) {
            super.draw(canvas);
        } else {
            // Example: 50 ms after construction, normalized = 50 / 200 = 0.25, so with alpha 255
            // the bitmap draws at (int) 63.75 = 63 over the placeholder.
            float normalized = (float) (SystemClock.uptimeMillis() - startTimeMillis) / DEFAULT_DURATION;
            if (normalized >= 1.0f) {
                // Once the fade is complete, the placeholder is released and later draws go
                // straight to the bitmap.
                animating = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }
                super.setAlpha((int) (alpha * normalized));
                super.draw(canvas);
                // Puts the caller's alpha back so the reduced value lasts for this frame only.
                super.setAlpha(alpha);
                int sdkInt = Build.VERSION.SDK_INT;
            }
        }
        if (showBorder) {
            borderPaint.setColor(Color.WHITE);
            // The 16dp white triangle is overdrawn by a 15dp one in the load-source color, so a
            // thin white strip shows along the diagonal edge; at density 2 the legs are 32 and 30
            // pixels.
            canvas.drawPath(createTrianglePath(new Point(0, 0), (int) (16 * density)), borderPaint);
            borderPaint.setColor(loadedFrom.color);
            canvas.drawPath(createTrianglePath(new Point(0, 0), (int) (15 * density)), borderPaint);
        }

    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Keeps the placeholder in the same area, so it stays aligned under the fading bitmap.
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override public void setColorFilter(ColorFilter cf) {
        if (placeholder != null) {
            placeholder.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }

    public static void setAnimatedDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // Reads the drawable back from the view and starts it if it is a frame animation.
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }

    }

    /**
     * Builds a right triangle with its right angle at origin and both legs of the given length
     * along +x and +y; the path is left open, and filling it closes it.
     */
    public static Path createTrianglePath(Point origin, int length)
    {
        Point p1=origin;
        Point p2=new Point(origin.x+length, origin.y);
        Point p3=new Point(origin.x, origin.y+length);
        Path path=new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        return path;
    }
}
