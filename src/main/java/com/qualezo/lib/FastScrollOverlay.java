package com.qualezo.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws soft edge shadows over a scrolling view: at the top while content is scrolled away above,
 * and at the bottom while more content lies below.
 */
public class FastScrollOverlay {

    /**
     * A scrolling view the overlay draws on. The views name the edge tests differently
     * (isScrolledToTop or isAtTop, isScrolledToBottom or isAtBottom); each name forwards to the
     * other, so a view overrides one of each pair.
     */
    public interface FastScrollHost {
        int getScrollOffset();

        default boolean isScrolledToTop() {
            return isAtTop();
        }

        default boolean isAtTop() {
            return isScrolledToTop();
        }

        default boolean isScrolledToBottom() {
            return isAtBottom();
        }

        default boolean isAtBottom() {
            return isScrolledToBottom();
        }
    }

    public static final int SHADOW_COLOR = 0x33000000;

    public final int shadowHeight;
    public final Paint topPaint = new Paint();
    public final Paint bottomPaint = new Paint();
    private int shaderHeight = -1;

    public FastScrollOverlay(Context context, AttributeSet attrs) {
        shadowHeight = DensityUtil.dpToPx(4);
    }

    private void updateShaders(int height) {
        if (height == shaderHeight) {
            return;
        }
        shaderHeight = height;
        topPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight, SHADOW_COLOR, 0, Shader.TileMode.CLAMP));
        bottomPaint.setShader(new LinearGradient(0, height - shadowHeight, 0, height, 0, SHADOW_COLOR, Shader.TileMode.CLAMP));
    }

    /** Draws the shadows for the host's present scroll position; the host must be a View. */
    public void draw(Canvas canvas, FastScrollHost host) {
        View view = (View) host;
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        updateShaders(height);
        int save = canvas.save();
        canvas.translate(view.getScrollX(), view.getScrollY());
        if (!host.isScrolledToTop()) {
            canvas.drawRect(0, 0, width, shadowHeight, topPaint);
        }
        if (!host.isScrolledToBottom()) {
            canvas.drawRect(0, height - shadowHeight, width, height, bottomPaint);
        }
        canvas.restoreToCount(save);
    }
}
