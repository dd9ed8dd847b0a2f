/*
 * Pages GIF query results into an adapter shown in a paged list, starting one background query
 * task at a time from the current offset. search, showSpinner and showEmpty all go through reset,
 * which cancels the running task, clears the adapter and footer, and starts a fresh load for a new
 * request. A footer under the list shows its label once nothing more can load and is stretched to
 * fill the rest of the screen. When scrolling stops, the first fully visible GIF row is activated.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.widget.AbsListView;

import com.qualezo.lib.ui.common.base.BaseListView;
import com.qualezo.lib.ui.common.plus.giphy.gifs.GifNoMoreResultsFooter;

import java.io.File;

public class GifPaginator implements PagedListView.Callbacks, GifQueryTask.Host, AbsListView.OnScrollListener {
    public GifAdapter adapter;
    public GifNoMoreResultsFooter footer;
    public PagedListView listView;
    public GifApi request;
    public final Handler handler;
    public GifQueryTask loadTask;
    public final File cacheDir;
    /**
     * -1 means nothing has been counted yet, which canLoadMore treats as more to load.
     */
    public int loadedCount = -1;
    public int offset = 0;
    /**
     * Starts true, so startLoad does nothing until reset clears it.
     */
    public boolean loading = true;

    public GifPaginator(GifAdapter adapter, PagedListView listView, File cacheDir) {
        this.adapter = adapter;
        this.listView = listView;
        this.cacheDir = cacheDir;
        this.handler = new Handler();
        listView.setOnScrollListener(this);
        this.footer = GifNoMoreResultsFooter.inflate(listView.getContext());
        this.footer.setLabelVisible(false);
        // The footer is added as not selectable, so it is a layout row only.
        listView.addFooterView(this.footer, null, false);
    }

    public void search(String searchText) {
        reset(new SearchGifApi(searchText));
    }

    public void startLoad() {
        boolean canLoadMore = canLoadMore();
        // Only one load at a time, and none once everything has loaded.
        if (!this.loading && canLoadMore) {
            setLoading(true);
            if (this.loadTask != null) {
                // Any earlier task is interrupted first, so at most one task stays referenced.
                cancelLoad();
            }
            // The task gets the offset and request as they are now; setOffset afterwards does not
            // reach it.
            this.loadTask = new GifQueryTask(this, this.handler, this.offset, this.cacheDir, this.request);
            this.loadTask.start();
        }
    }

    public void showSpinner() {
        reset(new SpinnerGifApi());
    }

    public void showEmpty() {
        reset(new EmptyGifApi());
    }

    public void cancelLoad() {
        // Acts only on a task that is still running and not already interrupted, then calls
        // cancelAll on its handlerPoster and forgets it so the next load builds a new task.
        if (this.loadTask != null && this.loadTask.isAlive() && !this.loadTask.isInterrupted()) {
            this.loadTask.interrupt();
            GifQueryTask task = this.loadTask;
            task.handlerPoster.cancelAll();
            this.loadTask = null;
        }
    }

    public final void updateFooter() {
        // The label shows exactly when canLoadMore is false.
        this.footer.setLabelVisible(!canLoadMore());
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the index of the last visible item.
        int lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1;
        // Applies when the last visible row is the list's final row (the footer), loading is done,
        // and at least two rows show, so lastVisibleItem - 1 is a real row.
        if (lastVisibleItem == totalItemCount - 1 && !canLoadMore() && visibleItemCount > 1) {
            // The footer fills whatever the row above it leaves: a 1200px list with a 400px last
            // row gives an 800px footer.
            int footerHeight = this.listView.getHeight() - this.listView.getItemView(lastVisibleItem - 1).getHeight();
            // Each set lays the list out, which scrolls it again: it is set only when it changes.
            if (footerHeight != this.footer.getMinimumHeight()) {
                this.footer.setMinimumHeight(footerHeight);
            }
            this.footer.setLabelVisible(true);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	BaseListView.scrollStateToString(scrollState);
        // 0 is SCROLL_STATE_IDLE: items are activated only after scrolling stops.
        if (scrollState == 0) {
            int first = this.listView.getFirstVisiblePosition();
            int last = this.listView.getLastVisiblePosition();
            // With several visible rows, or a single one past the adapter's items such as the
            // footer, it scans for the first fully visible item row; one visible item row is
            // activated directly.
            if (first != last || first >= this.adapter.getCount()) {
                for (int i = first; i <= last; i++) {
                    if (this.listView.isItemFullyVisible(i) && i < this.adapter.getCount()) {
                        this.adapter.activate(i);
                        return;
                    }
                }
                return;
            }
            this.adapter.activate(first);
        }
    }

    public boolean canLoadMore() {
        // True while nothing is counted yet or the adapter's count differs from the last loaded
        // count; a loaded count of 25 with 25 adapter items returns false.
        return this.adapter.getCount() != this.loadedCount || this.loadedCount == -1;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public final void reset(GifApi request) {
        // The running task is cancelled before the adapter is cleared.
        cancelLoad();
        this.adapter.clear();
        // -1 clears the stretch applied in onScroll.
        this.footer.setMinimumHeight(-1);
        this.footer.setLabelVisible(false);
        setLoadedCount(-1);
        setOffset(0);
        // Loading must be false before startLoad, which skips while a load is marked running.
        setLoading(false);
        this.request = request;
        startLoad();
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        // Each change refreshes the list's loading indicator.
        this.listView.refreshLoadingIndicator();
    }
}
