package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link GestureHelper} for a handler that names the gestures plainly: a long press goes to
 * {@link ListClickHandler#onItemLongClick}, a tap to {@link ListClickHandler#onItemClick}.
 */
public class RecyclerTouchDetector extends GestureHelper {

    public RecyclerTouchDetector(Context context, final ListClickHandler handler, RecyclerView recyclerView, boolean longPressEnabled) {
        super(context, new GestureHelper.Listener() {
            @Override
            public void onItemClick(View view, int position, float x, float y) {
                handler.onItemLongClick(view, position, x, y);
            }

            @Override
            public boolean onItemLongClick(View view, float x, float y, float rawX, float rawY, int position) {
                return handler.onItemClick(view, x, y, rawX, rawY, position);
            }
        }, recyclerView, longPressEnabled);
    }

    /**
     * Told of a long press on a row (adapter position, point inside the row) and of a tap (point
     * inside the row, point on the screen, adapter position); the tap answer says whether it was
     * taken.
     */
    public interface ListClickHandler {
        void onItemLongClick(View view, int position, float x, float y);

        boolean onItemClick(View view, float x, float y, float rawX, float rawY, int position);
    }
}
