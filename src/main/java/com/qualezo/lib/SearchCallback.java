package com.qualezo.lib;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The result list of a support search (help articles or forum suggestions). A searcher hands it
 * its results through {@link #onResult} or {@link #onResults}, from any thread; the rows change on
 * the main thread. Rows are made by the row factory and show one article each, with the fixed
 * rows of {@link #updates} around them; ids are the articles' ids; a row shows opened up while the
 * selection tracker holds its article's id, and the favourite ids are the user's marked articles,
 * which the rows read.
 */
public class SearchCallback<T extends BaseArticle> extends RecyclerView.Adapter<ComponentViewHolder<?>> {
    public final SelectionTracker selectionTracker;
    public final RowBinderFactory rowFactory;
    public final SharedPrefsStore favoriteIds;
    public final List<T> items = new ArrayList<>();
    /** The hint and button rows shown above and below the articles ({@link IdentifiedRequest}s). */
    public final ListMerger updates = new ListMerger();
    /** The rows shown: the articles with the rows of updates around them (none before a result). */
    public List<Object> rows = new ArrayList<>();

    public SearchCallback(SelectionTracker selectionTracker, RowBinderFactory rowFactory, SharedPrefsStore favoriteIds) {
        this.selectionTracker = selectionTracker;
        this.rowFactory = rowFactory;
        this.favoriteIds = favoriteIds;
        setHasStableIds(true);
    }

    /** Shows these articles in place of the current ones (none for null). */
    public void setItems(List<? extends T> newItems) {
        List<T> copy = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
        items.clear();
        items.addAll(copy);
        rows = updates.combineWithHeaderFooter(newItems == null ? null : items);
        notifyDataSetChanged();
    }

    /** A searcher's result; null clears the list. Safe to call from any thread. */
    public void setResult(List<? extends T> result) {
        final List<T> copy = result == null ? null : new ArrayList<>(result);
        App.app.post(() -> setItems(copy));
    }

    /** The result of a list request of the server (forum suggestions). */
    public void onResult(ArticleList<? extends T> result) {
        setResult(result);
    }

    /** The result of a local search (help articles). */
    public void onResults(List<? extends T> results) {
        setResult(results);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public long getItemId(int position) {
        Object row = rows.get(position);
        return row instanceof IdentifiedRequest ? ((IdentifiedRequest) row).getId() : ((BaseArticle) row).id;
    }

    /** 0 for an article, else one more than the place of the row in updates. */
    @Override
    public int getItemViewType(int position) {
        return updates.entries.indexOf(rows.get(position)) + 1;
    }

    @Override
    public ComponentViewHolder<?> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType > 0) {
            return updates.entries.get(viewType - 1).listener.getViewHolder();
        }
        Bindable row = rowFactory.createRow((ViewFactory) parent, viewType);
        return row.getViewHolder();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ComponentViewHolder<?> holder, int position) {
        if (getItemViewType(position) == 0) {
            T item = (T) rows.get(position);
            ((ItemView<T>) holder.component).showItem(item, selectionTracker.contains(item.id));
        }
    }

    @Override
    public String toString() {
        return "SearchCallback[items=" + items.size() + "]";
    }

    /** A row of the list: shows one article, opened up or not. */
    public interface ItemView<T> {
        void showItem(T item, boolean expanded);
    }
}
