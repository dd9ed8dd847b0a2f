package com.qualezo.lib;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the conversation list at its top when a conversation arrives there (a new message moves
 * its conversation to the first row): if the first row was showing, the list scrolls to the new
 * first row instead of leaving it just above the screen. It registers itself on the adapter.
 */
public class ListSyncHelper extends RecyclerView.AdapterDataObserver {
    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter<?> adapter;

    public ListSyncHelper(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(this);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (positionStart == 0 && isAtTop()) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        if (toPosition == 0 && isAtTop()) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** Whether the first row showed before the change (within one row of the top). */
    public final boolean isAtTop() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return false;
        }
        return ((LinearLayoutManager) manager).findFirstVisibleItemPosition() <= 1;
    }
}
