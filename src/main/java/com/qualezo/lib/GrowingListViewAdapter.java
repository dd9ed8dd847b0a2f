package com.qualezo.lib;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter whose items arrive page by page: each loaded page is appended and the list
 * grows. Subclasses make the row views.
 */
public abstract class GrowingListViewAdapter<T> extends BaseAdapter {

    public final List<T> items = new ArrayList<T>();

    /** Appends a loaded page and refreshes the list. */
    public void addPage(Collection<? extends T> page) {
        items.addAll(page);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
