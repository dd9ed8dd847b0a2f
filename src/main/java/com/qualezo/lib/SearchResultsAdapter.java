package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.search.SearchResultTextView;

/**
 * The rows of the message search: one {@link SearchResultRow} per matching message, shown as
 * selected while the search's selection holds it.
 */
public class SearchResultsAdapter extends SearchResultAdapter<ComponentViewHolder<SearchResultRow>> {
    /** The selection actions of the search; rows ask it whether they are selected. */
    public SearchResultActions actionListener;

    public SearchResultsAdapter(Context context) {
        super(context);
        setHasStableIds(true);
    }

    @Override
    public ComponentViewHolder<SearchResultRow> createViewHolder(ViewFactory parent, int viewType) {
        ViewWrapper rowView = parent.inflate(R.layout.search_result_row);
        SearchResultTextView text = (SearchResultTextView) rowView.findViewById(R.id.searchResultText);
        View action = rowView.findViewById(R.id.searchResultAction);
        return new ComponentViewHolder<>(new SearchResultRow(rowView, text, action));
    }

    @Override
    public void onBindViewHolder(ComponentViewHolder<SearchResultRow> holder, int position) {
        MessageCursor message = moveToItem(position);
        if (message == null) {
            return;
        }
        SearchResultRow row = holder.component;
        row.bind(message, query);
        row.view.getView().setActivated(actionListener != null && actionListener.selection.isSelected(position));
    }
}
