package com.qualezo.lib;

import android.app.Activity;

import com.cung.gintext.hollow.R;

/**
 * Follows the selection of message search results: the rows show their selected state, and the
 * search's bar titles itself with the number selected (or the search title when none is).
 */
public class SearchResultActions implements AdapterCallback.Listener {
    public final Activity activity;
    public final AdapterCallback selection;
    public final SearchResultAdapter<?> adapter;
    public final SearchListFragment search;

    public SearchResultActions(Activity activity, AdapterCallback selection, SearchResultAdapter<?> adapter, SearchListFragment search) {
        this.activity = activity;
        this.selection = selection;
        this.adapter = adapter;
        this.search = search;
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        adapter.notifyDataSetChanged();
        if (search.toolbar != null) {
            search.toolbar.title.setText(selectedCount > 0
                    ? activity.getResources().getQuantityString(R.plurals.search_selected_count, selectedCount, selectedCount)
                    : activity.getString(R.string.search_title));
        }
    }
}
