package com.qualezo.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.qualezo.lib.ui.common.base.BaseListView;

/**
 * List that requests the next page once the last adapter row is visible, with an optional loading
 * footer.
 */
public class PagedListView extends BaseListView implements AbsListView.OnScrollListener {
    public View loadingMoreView;
    public boolean loadingMoreViewAdded;
    public AbsListView.OnScrollListener scrollListener;
    public PageLoader pageLoader;
    public GrowingListViewAdapter adapter;

    public PagedListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Registered through super because setOnScrollListener is overridden to store outside
        // listeners, which this view forwards to.
        super.setOnScrollListener(this);
    }

    public void refreshLoadingMore() {
        if (pageLoader == null) {
            return;
        }

        // The page loader must be a GifPaginator, or this cast throws. The footer stays only while
        // more pages can load.
        setLoadingMoreShown(((GifPaginator) pageLoader).canLoadMore());
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Compares against the adapter's own count, not totalItemCount. For example, first 10 plus
        // 5 visible equals 15 rows. The visibleItemCount check stops an empty list from matching 0
        // == 0. Needs setAdapter to have run first.
        if (pageLoader != null && visibleItemCount > 0 && firstVisibleItem + visibleItemCount == adapter.getCount()) {
            ((GifPaginator) pageLoader).startLoad();
        }

        if (scrollListener != null) {
            scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(absListView, scrollState);
        }
    }

    public void setLoadingMoreView(View loadingMoreView) {
        this.loadingMoreView = loadingMoreView;
        // Setting the view shows the footer at once.
        setLoadingMoreShown(true);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Keeps this view as the real listener, so paging still works after a caller sets its own
        // listener.
        scrollListener = onScrollListener;
    }

    public void setPageLoader(PageLoader paginator) {
        pageLoader = paginator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof GrowingListViewAdapter)) {
            throw new IllegalArgumentException("GrowingListView only supports instances of GrowingListViewAdapter");
        }
        // Attach a placeholder footer while the adapter is set
        final View dummy = new View(getContext());
        // On older platform versions, ListView wraps the adapter for footers only if one exists
        // during setAdapter. Without it, the loading footer could not be added later.
        addFooterView(dummy);
        super.setAdapter(adapter);
        // Remove the placeholder footer
        removeFooterView(dummy);

        this.adapter = (GrowingListViewAdapter) adapter;
    }

    /**
     * The flag keeps repeat calls from adding or removing the footer twice. Does nothing until a
     * loading view is set.
     */
    public final void setLoadingMoreShown(boolean shown) {
        if (loadingMoreView == null) {
            return;
        }
        if (shown && !loadingMoreViewAdded) {
            addFooterView(loadingMoreView);
            loadingMoreViewAdded = true;
        } else if (!shown && loadingMoreViewAdded) {
            removeFooterView(loadingMoreView);
            loadingMoreViewAdded = false;
        }
    }

    /** A page loader that this list also reports its scrolling to (see GifPaginator). */
    public interface Callbacks extends PageLoader {}

    /** Shows or hides the loading footer after the loader's state changed. */
    public void refreshLoadingIndicator() {
        refreshLoadingMore();
    }

    /** Redraws the rows and re-checks the loading footer after the loaded count changed. */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        refreshLoadingMore();
    }

    /** The row view at an adapter position, or null when that row is not on screen. */
    public View getItemView(int position) {
        return getChildAtPosition(position);
    }

    /** True when the whole row at the position is on screen. */
    public boolean isItemFullyVisible(int position) {
        return isPositionVisible(position);
    }

    public interface PageLoader {}
}
