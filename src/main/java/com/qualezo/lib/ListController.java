package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ties the conversation list's selection to its rows and its floating button: selected rows show
 * as activated, the button turns into "select all" while anything is selected, and back into
 * "new conversation" when the selection empties.
 */
public class ListController implements AdapterCallback.Listener, ConvoRow.RowListener {
    public final ThemedActivity activity;
    public final AdapterCallback selectionHelper;
    public final ConvoListAdapter adapter;
    public final CheckableFab fab;
    public final Selection selection;

    public ListController(ThemedActivity activity, AdapterCallback selectionHelper, ConvoListAdapter adapter, CheckableFab fab) {
        this.activity = activity;
        this.selectionHelper = selectionHelper;
        this.adapter = adapter;
        this.fab = fab;
        this.selection = new Selection();
        selectionHelper.listener = this;
        selection.state = selectionHelper.getSelectedCount();
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        selection.state = selectedCount;
        fab.setSelectionMode(selectedCount > 0);
    }

    @Override
    public void onRowBound(ConvoRow row, int position) {
        row.contentView.setActivated(selectionHelper.isSelected(position));
    }

    @Override
    public String toString() {
        return "ListController[selected=" + selection.state + "]";
    }

    /** The list's selection as the rows see it, kept in {@link #selectionHelper}. */
    public class Selection {
        public final Checked checked = new Checked();
        /** How many rows are selected. */
        public int state;

        /**
         * Brings the rows back to their idle look (armed delete buttons and the like) and redraws
         * them with the current selection.
         */
        public void swipeRefresh() {
            RecyclerView list = adapter.recyclerView;
            for (int index = 0; index < list.getChildCount(); index++) {
                View child = list.getChildAt(index);
                RecyclerView.ViewHolder holder = list.getChildViewHolder(child);
                if (holder instanceof ComponentViewHolder && ((ComponentViewHolder<?>) holder).component instanceof ConvoRow) {
                    ((ConvoRow) ((ComponentViewHolder<?>) holder).component).resetState();
                }
            }
            state = selectionHelper.getSelectedCount();
            adapter.notifyDataSetChanged();
        }
    }

    /** The selected flag of each list position. */
    public class Checked {
        public void put(int position, boolean selected) {
            selectionHelper.setSelected(position, selected);
        }

        /** Unselects every row. */
        public void clear() {
            selectionHelper.clearSelection();
        }
    }
}
