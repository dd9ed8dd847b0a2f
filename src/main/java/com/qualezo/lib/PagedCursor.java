/*
 * Presents a content query as one Cursor by loading it in pages of 200 rows on a
 * MessageHandlerThread, keeping only the current page and its neighbours open. Moving finds the
 * page for the new position, queues missing or neighbouring pages, and reads columns from that
 * page's cursor. Worker replies arrive in handleMessage on the thread that ran startLoading, keyed
 * by what: a page index, -123 for the row count, or -124 after a size request. Each reply that
 * changes state ends in one onDataChanged call. startLoading must run before any move, since
 * ensurePage uses handlerThread.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.Comparator;
import java.util.List;

public class PagedCursor extends AbstractCursor implements Handler.Callback, ContentChangeObserver.ChangeListener {
    /**
     * Set when content changes while suspended, instead of reloading; startLoading clears it.
     */
    public boolean pendingUpdate;
    /**
     * Returned by getLong when the current row has no loaded data.
     */
    public long defaultLongValue;
    public PageSource callbacks;
    public ContentChangeObserver contentObserver;
    public Uri observedUri;
    public MessageHandlerThread handlerThread;
    /**
     * Built with PAGE_COMPARATOR, which compares page index; ensurePage checks findPage first, so
     * each index appears once.
     */
    public List<PageEntry> pages;
    public PageEntry currentPage;
    /**
     * Row count reported by getCount; page replies only raise it, and a -123 reply replaces it.
     */
    public int totalCount = 0;
    /**
     * True until the next row-count request is sent, so a run of page replies sends only one -123
     * request.
     */
    public boolean loadPending = true;
    /**
     * Tells handleMessage to call onDataChanged once at its end, after which it is reset.
     */
    public boolean dirty = false;
    public boolean suspended;

    public static final Comparator<PageEntry> PAGE_COMPARATOR = (left, right) -> CommonUtils2.compareInt(left.index, right.index);

    public PagedCursor(Context context, PageSource callbacks, long defaultLongValue) {
        this.callbacks = callbacks;
        this.defaultLongValue = defaultLongValue;
        pages = new SortedArrayList<>(PAGE_COMPARATOR);
        contentObserver = new ContentChangeObserver(context, new Handler(), this);
    }

    /**
     * The empty entry is added before the reply arrives, so repeated moves near the same edge do
     * not queue the same page twice.
     */
    public final void ensurePage(int request) {
        PageEntry page = findPage(request);
        if (page == null) {
            page = new PageEntry();
            page.index = request;
            pages.add(page);
            handlerThread.post(request);
        }
    }

    public final PageEntry findPage(int pageIndex) {
        for (int i = 0, n = pages.size(); i < n; i++) {
            PageEntry entry = pages.get(i);
            if (entry.index == pageIndex) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Requeues every current page and re-arms loadPending, so the next page reply also refreshes
     * the row count.
     */
    public final void reloadPages() {
        loadPending = true;
        for (int i = 0, n = pages.size(); i < n; i++) {
            PageEntry page = pages.get(i);
            handlerThread.post(page.index);
        }
    }

    /**
     * With computeSize true, any queued -124 request is removed before a new one is sent, so at
     * most one is pending; with false, page 0 is requested instead.
     */
    public void startLoading(boolean computeSize) {
        if (handlerThread == null) {
            handlerThread = new MessageHandlerThread(callbacks);
            handlerThread.replyHandler = new Handler(this);
            handlerThread.start();
        }
        setObservedUri(callbacks.getUri());
        if (computeSize) {
            handlerThread.workerHandler.removeMessages(-124);
            handlerThread.workerHandler.sendMessage(Message.obtain(null, -124));
        }
        else {
            ensurePage(0);
        }
        pendingUpdate = false;
    }

    @Override
    @SuppressWarnings("SuspiciousMethodCalls")
    public boolean handleMessage(Message message) {
        // After close no one owns a reply's cursor, so page replies (what >= 0) are closed here.
        // Negative codes carry no cursor.
        if (isClosed()) {
            if (message.what >= 0) {
                Cursor cursor = (Cursor) message.obj;
                CommonUtils2.closeQuietly(cursor);
            }
            return true;
        }

        int requestId = message.what;
        // A -124 reply sends a row-count request through requestRefresh and marks the data as
        // changed.
        if (requestId == -124) {
            int value = message.arg1;
            requestRefresh();
            dirty = true;
        }
        else if (requestId >= 0) {
            Cursor cursor = (Cursor) message.obj;
            if (loadPending) {
                // A reply for page 3 holding 57 rows shows at least 3 * 200 + 57 = 657 rows.
                int count = requestId * 200 + cursor.getCount();
                if (count > totalCount && totalCount != count) {
                    totalCount = count;
                    dirty = true;
                }
                requestRefresh();
            }
            // A reply for a page dropped in the meantime has no entry, so its cursor is closed. A
            // reloaded page closes its old cursor before keeping the new one.
            PageEntry page = findPage(requestId);
            if (page != null) {
                if (page.cursor != null) {
                    CommonUtils2.closeQuietly(page.cursor);
                }
                page.cursor = cursor;
            }
            else {
                CommonUtils2.closeQuietly(cursor);
            }

            // Re-running onMove places the new page cursor on the current row and may queue
            // neighbour pages.
            onMove(0, getPosition());
            int currentPageId = getPosition() / 200;

            // Drop pages that are not adjacent to the current one
            for (int i = pages.size(); --i >= 0; ) {
                PageEntry pageEntry = pages.get(i);
                // At position 450 the current page is 2, so only pages 1, 2 and 3 survive. Walking
                // i downward keeps a removal from skipping entries, and removeMessages cancels any
                // queued worker message for the dropped index.
                if (pageEntry.index < currentPageId - 1 || currentPageId + 1 < pageEntry.index) {
                    int index = pageEntry.index;
                    if (pageEntry.cursor != null) {
                        CommonUtils2.closeQuietly(pageEntry.cursor);
                    }
                    pageEntry.cursor = null;
                    pages.remove(i);
                    handlerThread.workerHandler.removeMessages(pageEntry.index);
                }
            }
            dirty = true;
        }
        else if (requestId == -123) {
            // A -123 reply carries the full row count in arg1, which replaces the estimate built
            // from page replies.
            int position = message.arg1;
            if (totalCount != position) {
                totalCount = position;
                dirty = true;
            }
        }
        if (dirty) {
            callbacks.onDataChanged();
            dirty = false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder p = new StringBuilder();
        for (int i = 0, n = pages.size(); i < n; i++) {
            PageEntry pageEntry = pages.get(i);
            if (p.length() != 0) {
                p.append(',');
            }
            p.append(pageEntry.index);
        }
        return ToStringHelper.describe(this) + "[total=" + totalCount + ",p=" + p.toString() + "]";
    }

    /**
     * Does nothing until loadPending is set again, so at most one -123 request goes out per load
     * round.
     */
    public final void requestRefresh() {
        if (!loadPending) {
            return;
        }
        loadPending = false;

        handlerThread.workerHandler.removeMessages(-123);
        handlerThread.workerHandler.sendMessage(Message.obtain(null, -123));
    }

    /**
     * Re-registers only when the Uri changes; a null Uri just unregisters, as close relies on.
     */
    public final void setObservedUri(Uri uri) {
        if (observedUri != null && !observedUri.equals(uri)) {
            ContentQuerier querier = AppContext.getInstance();
            querier.contentResolver.unregisterContentObserver(contentObserver);
            observedUri = null;
        }
        if (observedUri == null && uri != null) {
            ContentQuerier querier = AppContext.getInstance();
            querier.contentResolver.registerContentObserver(uri, true, contentObserver);
            observedUri = uri;
        }
    }

    @Override
    public void onContentChanged() {
        // While suspended, a change is only recorded in pendingUpdate and pages are not reloaded.
        if (suspended) {
            pendingUpdate = true;
        }
        else {
            reloadPages();
        }
    }

    @Override
    public void close() {
        // Page cursors are closed before super.close. Then the worker queue is cleared, its thread
        // quit and the observer unregistered.
        for (int i = 0, n = pages.size(); i < n; i++) {
            PageEntry page = pages.get(i);
            if (page.cursor != null) {
                page.cursor.close();
            }
        }
        super.close();

        pages.clear();
        if (handlerThread != null) {
            handlerThread.workerHandler.removeCallbacksAndMessages(null);
            handlerThread.quit();
        }
        setObservedUri(null);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        // Position 450 maps to page 2, offset 50; an offset below 60 on a page above 0 prefetches
        // page 1. Position 350 is page 1, offset 150; an offset above 140 prefetches page 2.
        int pageIndex = newPosition / 200;
        currentPage = findPage(pageIndex);
        if (currentPage != null) {
            // The page is still loading, so there is no cursor to move. Reads fall back to
            // defaults until the reply runs onMove again.
            if (currentPage.cursor == null) {
                return true;
            }

            int offset = newPosition - (currentPage.index * 200);
            currentPage.cursor.moveToPosition(offset);

            // Prefetch the neighbouring page when close to an edge
            if (offset > 140) {
                ensurePage(pageIndex + 1);
            }
            else if (offset < 60 && pageIndex > 0) {
                ensurePage(pageIndex - 1);
            }
        }
        else {
            // No entry exists for this page yet, so it is queued and currentPage stays null until
            // a later move.
            ensurePage(pageIndex);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void deactivate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getColumnNames() {
        if (currentPage != null && currentPage.cursor != null) {
            return currentPage.cursor.getColumnNames();
        }
        // Before any page has loaded there are no columns.
        return new String[0];
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    @Override
    public double getDouble(int i) {
        return currentPage.cursor.getDouble(i);
    }

    @Override
    public float getFloat(int i) {
        return currentPage.cursor.getFloat(i);
    }

    @Override
    public int getInt(int i) {
        // Rows past the end of the loaded page read as -1; for example, position 405 on a page
        // holding 3 rows gives offset 5, which is greater than 2.
        if (currentPage == null || currentPage.cursor == null || getPosition() % 200 > currentPage.cursor.getCount() - 1) {
            return -1;
        }
        return currentPage.cursor.getInt(i);
    }

    @Override
    public long getLong(int i) {
        if (currentPage == null || currentPage.cursor == null || getPosition() % 200 > currentPage.cursor.getCount() - 1) {
            // Same bounds check as getInt, falling back to defaultLongValue.
            return defaultLongValue;
        }
        return currentPage.cursor.getLong(i);
    }

    @Override
    public short getShort(int i) {
        return currentPage.cursor.getShort(i);
    }

    @Override
    public String getString(int i) {
        return currentPage.cursor.getString(i);
    }

    @Override
    public byte[] getBlob(int i) {
        return currentPage.cursor.getBlob(i);
    }

    @Override
    public int getType(int i) {
        return currentPage.cursor.getType(i);
    }

    @Override
    public boolean isNull(int i) {
        if (currentPage == null || currentPage.cursor == null || getPosition() % 200 > currentPage.cursor.getCount() - 1) {
            return false;
        }
        return currentPage.cursor.isNull(i);
    }

    /**
     * The cursor itself calls only getUri, in startLoading, and onDataChanged;
     * MessageHandlerThread is also given this object.
     */
    public interface PageSource {
        int getRowCount();

        int getPageSize();

        Uri getUri();

        void onDataChanged();

        Cursor queryPage(int pageIndex, int pageRowCount);
    }
}
