package com.qualezo.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag selection on the conversation list: when a long press has just selected a row and the
 * finger moves on without lifting, every row it passes gets the same selected state, and the list
 * does not scroll meanwhile. When the drag ends, the floating button shows as checked if every
 * conversation is selected.
 */
public class ItemTouchHandler implements RecyclerView.OnItemTouchListener {
    public final RecyclerView recyclerView;
    public final ListController controller;
    public final CheckableFab fab;
    public final int touchSlop;
    public final long longPressTimeout = ViewConfiguration.getLongPressTimeout();

    public int downPosition = RecyclerView.NO_POSITION;
    public long downTime;
    public float downY;
    /** Where the finger was at the last move of a drag selection. */
    public float lastY;
    public boolean dragging;
    public int lastPosition = RecyclerView.NO_POSITION;

    public ItemTouchHandler(Context context, RecyclerView recyclerView, ListController controller, CheckableFab fab) {
        this.recyclerView = recyclerView;
        this.controller = controller;
        this.fab = fab;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final int positionAt(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = positionAt(e.getX(), e.getY());
                downTime = e.getEventTime();
                downY = e.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A drag selection starts only after the long press has selected the touched row.
                if (!dragging && downPosition != RecyclerView.NO_POSITION
                        && e.getEventTime() - downTime >= longPressTimeout
                        && Math.abs(e.getY() - downY) > touchSlop
                        && controller.selectionHelper.isSelected(downPosition)) {
                    dragging = true;
                    lastPosition = downPosition;
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downPosition = RecyclerView.NO_POSITION;
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastY = e.getY();
                int position = positionAt(e.getX(), e.getY());
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    selectRange(lastPosition, position);
                    lastPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                downPosition = RecyclerView.NO_POSITION;
                fab.setChecked(controller.selectionHelper.getSelectedCount() == controller.adapter.getConvoCount());
                break;
            default:
                break;
        }
    }

    /** Selects the rows from one position to another (both ends included), skipping the ad row. */
    public final void selectRange(int from, int to) {
        int step = to > from ? 1 : -1;
        for (int position = from; ; position += step) {
            if (!controller.adapter.isAdRow(position)) {
                controller.selection.checked.put(position, true);
            }
            if (position == to) {
                break;
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            dragging = false;
        }
    }
}
