package com.qualezo.lib;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;

/**
 * The adapter state of a message search: the query, the sort mode and the scope, over the cursor
 * of matching messages, newest first. Sort mode 0 (all messages) is the default; mode 1 keeps the
 * locked messages and mode 2 the scheduled ones, as the store's search reads them. Subclasses make
 * and bind the result rows.
 */
public abstract class SearchResultAdapter<ViewHolderT extends RecyclerView.ViewHolder> extends CursorAdapter<MessageCursor, ViewHolderT> {
    public static final int SORT_ALL = 0;
    public static final int SORT_LOCKED = 1;
    public static final int SORT_SCHEDULED = 2;
    /** The sort modes offered, in menu order. */
    public static final int[] sortModes = {SORT_ALL, SORT_LOCKED, SORT_SCHEDULED};

    /** The trimmed search text; null before the first edit. */
    public String query;
    public int sortMode = SORT_ALL;
    /** The search scope, saved with the search screen. */
    public int scope;

    public SearchResultAdapter(Context context) {
        super(context);
    }

    /** The menu label of a sort mode. */
    public CharSequence getSortLabel(int sortMode) {
        switch (sortMode) {
            case SORT_LOCKED:
                return context.getText(R.string.search_sort_locked);
            case SORT_SCHEDULED:
                return context.getText(R.string.search_sort_scheduled);
            case SORT_ALL:
            default:
                return context.getText(R.string.search_sort_all);
        }
    }

    @Override
    public long getItemId(int position) {
        MessageCursor item = moveToItem(position);
        return item == null ? RecyclerView.NO_ID : item.getId();
    }

    @Override
    public String toString() {
        return "SearchResultAdapter[query=" + query + ", sort=" + sortMode + ", scope=" + scope + "]";
    }
}
