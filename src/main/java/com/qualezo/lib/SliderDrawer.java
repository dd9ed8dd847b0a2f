package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the bar under (or over) the selected tab of a tab row, sliding between two tabs as the pager
 * is dragged: position is the page on the left, positionOffset how far (0..1) the drag has gone to
 * the next one.
 */
public class SliderDrawer {

    public enum SliderAlignment {
        ALIGN_TOP,
        ALIGN_BOTTOM
    }

    /** The tab row the slider is drawn on. */
    public interface SliderHost {
        /** The tab view of a position, or null past the last tab. */
        View d(int position);

        int getHeight();
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final SliderHost host;
    public final float height;
    public final SliderAlignment alignment;
    public int position;
    public float positionOffset;

    public SliderDrawer(int color, SliderHost host, float height, SliderAlignment alignment) {
        this.host = host;
        this.height = height;
        this.alignment = alignment;
        paint.setColor(color);
    }

    public void draw(Canvas canvas) {
        View tab = host.d(position);
        if (tab == null || height <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = positionOffset > 0 ? host.d(position + 1) : null;
        if (next != null) {
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        float top = alignment == SliderAlignment.ALIGN_BOTTOM ? host.getHeight() - height : 0;
        canvas.drawRect(left, top, right, top + height, paint);
    }
}
