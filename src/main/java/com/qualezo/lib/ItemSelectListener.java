package com.qualezo.lib;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a drag selection going while the conversation list scrolls under a still finger: rows
 * that scroll under the finger join the selection, and the fab shows "all selected" when they
 * are.
 */
public class ItemSelectListener extends RecyclerView.OnScrollListener {
    public final ConvoListFragment list;
    public final ItemTouchHandler touchHandler;

    public ItemSelectListener(ConvoListFragment list, ItemTouchHandler touchHandler) {
        this.list = list;
        this.touchHandler = touchHandler;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ItemTouchHandler handler = touchHandler;
        if (dy == 0 || !handler.dragging || handler.lastPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int position = handler.positionAt(recyclerView.getWidth() / 2f, handler.lastY);
        if (position == RecyclerView.NO_POSITION || position == handler.lastPosition) {
            return;
        }
        handler.selectRange(handler.lastPosition, position);
        handler.lastPosition = position;
        list.adapter.notifyDataSetChanged();
        list.fabController.setChecked(list.selectionHelper.getSelectedCount() == list.adapter.getConvoCount());
    }
}
