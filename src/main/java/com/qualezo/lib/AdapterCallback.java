package com.qualezo.lib;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Multi-selection over a list: the positions the user picked, kept by the adapter's stable item
 * ids so a reload keeps them. Each change redraws the row and tells the listener, which runs the
 * action mode (count, actions, leaving selection mode when empty).
 */
public class AdapterCallback {
    public final RecyclerView recyclerView;
    public final RecyclerView.Adapter<?> adapter;
    public final Set<Long> selectedIds = new LinkedHashSet<>();
    public Listener listener;
    public boolean started;
    /** Prefix of this selection's keys in a saved state, so two selections can share one bundle. */
    public String tag = "";

    public AdapterCallback(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    /** Starts tracking: an adapter that binds selection state asks this callback. */
    public void attach() {
        started = true;
        if (adapter instanceof BaseViewHolderAdapter) {
            ((BaseViewHolderAdapter<?>) adapter).setCallback(this);
        }
    }

    public void start() {
        attach();
    }

    public boolean isSelected(int position) {
        return position >= 0 && position < adapter.getItemCount() && selectedIds.contains(adapter.getItemId(position));
    }

    public void setSelected(int position, boolean selected) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        long id = adapter.getItemId(position);
        boolean changed = selected ? selectedIds.add(id) : selectedIds.remove(id);
        if (!changed) {
            return;
        }
        adapter.notifyItemChanged(position);
        if (listener != null) {
            listener.onSelectionChanged(selectedIds.size());
        }
    }

    /** Selects (or unselects) the row at the position; the same as setSelected. */
    public void select(int position, boolean selected) {
        setSelected(position, selected);
    }

    /** Clears the selection; the same as clearSelection. */
    public void clear() {
        clearSelection();
    }

    public boolean hasSelection() {
        return !selectedIds.isEmpty();
    }

    public boolean isSelectionMode() {
        return hasSelection();
    }

    public boolean isSelecting() {
        return hasSelection();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public List<Long> getSelectedIds() {
        return new ArrayList<>(selectedIds);
    }

    public void clearSelection() {
        if (selectedIds.isEmpty()) {
            return;
        }
        selectedIds.clear();
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(0);
        }
    }

    public void saveState(Bundle outState) {
        long[] ids = new long[selectedIds.size()];
        int i = 0;
        for (long id : selectedIds) {
            ids[i++] = id;
        }
        outState.putLongArray(tag + "selectedIds", ids);
    }

    public void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        long[] ids = state.getLongArray(tag + "selectedIds");
        if (ids == null) {
            return;
        }
        selectedIds.clear();
        for (long id : ids) {
            selectedIds.add(id);
        }
        adapter.notifyDataSetChanged();
        if (listener != null && !selectedIds.isEmpty()) {
            listener.onSelectionChanged(selectedIds.size());
        }
    }

    /** Told how many items are selected after every change. */
    public interface Listener {
        void onSelectionChanged(int selectedCount);
    }
}
