package com.qualezo.lib;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cung.gintext.hollow.R;

/**
 * The adapter state of a message search: the query, the sort mode and the scope, over the cursor
 * of matching messages. Sort mode 0 (newest first) is the default; any other mode counts as a
 * filter of its own. Subclasses make and bind the result rows.
 */
public abstract class SearchResultAdapter<ViewHolderT extends RecyclerView.ViewHolder> extends CursorAdapter<MessageCursor, ViewHolderT> {
    public static final int SORT_NEWEST_FIRST = 0;
    public static final int SORT_OLDEST_FIRST = 1;
    /** The sort modes offered, in menu order. */
    public static final int[] sortModes = {SORT_NEWEST_FIRST, SORT_OLDEST_FIRST};

    /** The trimmed search text; null before the first edit. */
    public String query;
    public int sortMode = SORT_NEWEST_FIRST;
    /** The search scope, saved with the search screen. */
    public int scope;

    public SearchResultAdapter(Context context) {
        super(context);
    }

    /** The menu label of a sort mode. */
    public CharSequence getSortLabel(int sortMode) {
        switch (sortMode) {
            case SORT_OLDEST_FIRST:
                return context.getText(R.string.search_sort_oldest_first);
            case SORT_NEWEST_FIRST:
            default:
                return context.getText(R.string.search_sort_newest_first);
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
