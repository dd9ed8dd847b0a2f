/*
 * Draws one group's emojis as a grid by copying square cells out of the sprite pages and turns
 * touches into press and click callbacks. onMeasure derives the column count from the width, and
 * onDraw and indexAt both use that count, so a grid drawn or hit-tested before measuring acts as
 * one column. Entry i of the group is drawn from page i / PAGE_CELLS, so the pages must follow the
 * group's order. pressedCell is set on a press, checked on release, and used by replace to find
 * the entry to swap.
 */
package com.qualezo.lib.ui.common.plus.emojis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.EmojiCell;
import com.qualezo.lib.EmojiSequence;
import com.qualezo.lib.RecentList;

import java.util.List;

/**
 * A grid of the emojis of one group, drawn from the group's sprite pages (12 by 4 cells of
 * cellSize each, see EmojiSpriteCache). Tapping an emoji reports it to the callback; pressing one
 * marks it as the pressed cell for the variant popup.
 */
public class EmojisView extends View {
    /** Side of one emoji cell, on the screen and in the sprite pages. */
    public static int cellSize = DensityUtil.toPixels(36);
    public static final int PAGE_COLUMNS = 12;
    /**
     * PAGE_COLUMNS times four rows; entry 53 lies on page 1, slot 5.
     */
    public static final int PAGE_CELLS = 48;

    /** Hears taps and presses on the grid. */
    public interface Callback {
        void onEmojiPressed(EmojisView view, EmojiSequence emoji);

        void onEmojiClicked(EmojiSequence emoji);
    }

    public RecentList group;
    public List<Bitmap> pages;
    public Callback callback;
    public EmojiCell pressedCell;
    /**
     * Starts at 1 and is only updated by onMeasure.
     */
    private int columns = 1;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public EmojisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroup(RecentList group, List<Bitmap> pages) {
        this.group = group;
        this.pages = pages;
        // The row count, and so the height, depends on the group's size, so a new layout is needed
        // as well as a redraw.
        requestLayout();
        invalidate();
    }

    public int getColumns() {
        return columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 400, padding 8 on each side, cellSize 36 gives 384 / 36 = 10 columns; a
        // view narrower than one cell still gets 1.
        columns = Math.max(1, (width - getPaddingLeft() - getPaddingRight()) / cellSize);
        int count = group == null ? 0 : group.size();
        // Rounds up: 25 emojis in 10 columns need 3 rows.
        int rows = (count + columns - 1) / columns;
        setMeasuredDimension(width, rows * cellSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (group == null || pages == null) {
            return;
        }
        int count = group.size();
        for (int i = 0; i < count; i++) {
            int page = i / PAGE_CELLS;
            // Entries past the last page are left undrawn.
            if (page >= pages.size()) {
                break;
            }
            int slot = i % PAGE_CELLS;
            int srcLeft = (slot % PAGE_COLUMNS) * cellSize;
            int srcTop = (slot / PAGE_COLUMNS) * cellSize;
            src.set(srcLeft, srcTop, srcLeft + cellSize, srcTop + cellSize);
            // The grid position uses the measured column count, not PAGE_COLUMNS, so the screen
            // layout and the sprite layout differ.
            int left = getPaddingLeft() + (i % columns) * cellSize;
            int top = getPaddingTop() + (i / columns) * cellSize;
            dst.set(left, top, left + cellSize, top + cellSize);
            canvas.drawBitmap(pages.get(page), src, dst, paint);
        }
    }

    /** The cell index under x, y, or -1 outside the emojis. */
    public int indexAt(float x, float y) {
        if (group == null) {
            return -1;
        }
        // The cast truncates toward zero, so a point just left of or above the padding would still
        // give column 0; the next check rejects those points, and column >= columns rejects the
        // right padding.
        int column = (int) ((x - getPaddingLeft()) / cellSize);
        int row = (int) ((y - getPaddingTop()) / cellSize);
        if (x < getPaddingLeft() || y < getPaddingTop() || column >= columns) {
            return -1;
        }
        int index = row * columns + column;
        // Points below the last row or in the empty end of the last row give an index past the
        // group's size.
        return index < group.size() ? index : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int index = indexAt(event.getX(), event.getY());
                if (index == -1) {
                    pressedCell = null;
                    // Returning false on a down leaves the rest of this gesture to other views.
                    return false;
                }
                EmojiSequence emoji = new EmojiSequence();
                group.get(index, emoji);
                pressedCell = new EmojiCell(this, index, emoji);
                if (callback != null) {
                    callback.onEmojiPressed(this, emoji);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                EmojiCell cell = pressedCell;
                // A click needs the release over the same cell the press started on; pressedCell
                // is kept after the release, so getPressedCell still returns it.
                if (cell != null && indexAt(event.getX(), event.getY()) == cell.index && callback != null) {
                    callback.onEmojiClicked(cell.emoji);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                pressedCell = null;
                return true;
            default:
                // Moves are consumed only while a press is under way.
                return pressedCell != null;
        }
    }

    public EmojiCell getPressedCell() {
        return pressedCell;
    }

    /** Puts replacement (e.g. another skin tone) in the place of emoji in this view's group. */
    public void replace(EmojiSequence emoji, EmojiSequence replacement) {
        if (group == null) {
            return;
        }
        // Uses the pressed cell's index when it holds this emoji, which picks the right one among
        // repeats; otherwise indexOf, whose -1 leaves the group unchanged.
        int index = pressedCell != null && emoji.equals(pressedCell.emoji) ? pressedCell.index : group.indexOf(emoji);
        if (index != -1) {
            group.set(index, replacement);
        }
    }
}
