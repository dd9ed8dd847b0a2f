/*
 * RecyclerView adapter that shows only the visible items of a RowList. Binding, id and view type
 * all come from the visible item at each position, and id and view type both use that item's
 * hashCode.
 */
package com.qualezo.lib;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

public class RowAdapter extends BaseViewHolderAdapter {
    public RowList items;

    public final int itemHashCode(int position) {
        return this.items.getVisibleItem(position).hashCode();
    }

    public RowAdapter(RowList items) {
        this.items = items;
        // Stable ids come from item hash codes, so an item's hashCode must not change while it is
        // shown.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewFactory parent, int viewType) {
        BasePreference item;
        Iterator<BasePreference> it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                item = null;
                break;
            }
            item = it.next();
            // Searches all items, hidden ones included, for the first whose getViewType() equals
            // the requested type; if none matches, null is returned.
            if (viewType == item.getViewType()) {
                break;
            }
        }
        return item != null ? new ItemHolder(item.createView((ViewGroup) parent)) : null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        Iterator<BasePreference> it = this.items.iterator();
        while (true) {
            int visibleCount = count;
            if (!it.hasNext()) {
                return visibleCount;
            }
            count = it.next().visible ? visibleCount + 1 : visibleCount;
        }
    }

    @Override
    public long getItemId(int i) {
        return (long) itemHashCode(i);
    }

    @Override
    public int getItemViewType(int i) {
        return itemHashCode(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        BasePreference item = this.items.getVisibleItem(i);
        // Binding always runs prepare, then updateState, then bindView on the holder's view.
        item.prepare();
        item.updateState();
        item.bindView(itemHolder.itemView);
    }
}
