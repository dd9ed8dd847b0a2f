/*
 * Adapts a Cursor to a BaseAdapter list. The constructor builds the observers and passes the first
 * cursor to swapCursor. swapCursor moves both observers from the old cursor to the new one, finds
 * the _id column and sets dataValid. The data-set observer follows the cursor's own notices: a
 * change marks the data valid and refreshes the list, and an invalidation marks it invalid, after
 * which getCount, getItem and getItemId answer as if empty. getItem, getItemId and getView all
 * move the one shared cursor, so its position is never stable between calls.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

/**
 * A list adapter over a cursor: one row per cursor row, views made by {@link #newView} and filled
 * by {@link #bindView}. Filtering runs {@link #runQuery} (off the main thread) and swaps the new
 * cursor in. With FLAG_REGISTER_CONTENT_OBSERVER a change of the cursor's content calls
 * {@link #onContentChanged()}.
 */
public abstract class CursorAdapterBase extends BaseAdapter implements Filterable, CursorFilter.CursorSource {

    /**
     * Tested as a bit, so any other bits in flags are ignored.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 2;

    public Context context;
    public Cursor cursor;
    public boolean dataValid;
    /**
     * -1 when there is no cursor or it has no _id column; getItemId then returns 0 for every row.
     */
    public int rowIdColumn;
    public CursorFilter cursorFilter;
    public ContentObserver changeObserver;
    public DataSetObserver dataSetObserver;

    public CursorAdapterBase(Context context, Cursor c, int flags) {
        this.context = context;
        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) != 0) {
            // new Handler() binds to the current thread's looper, so the adapter must be built on
            // a looper thread, and onChange runs there.
            changeObserver = new ContentObserver(new Handler()) {
                @Override
                public boolean deliverSelfNotifications() {
                    // Also passes on changes caused through this cursor itself.
                    return true;
                }

                @Override
                public void onChange(boolean selfChange) {
                    onContentChanged();
                }
            };
        }
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                dataValid = true;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                dataValid = false;
                notifyDataSetInvalidated();
            }
        };
        // With a null cursor the adapter starts invalid and shows no rows.
        swapCursor(c);
    }

    public abstract View newView(Context context, Cursor cursor, ViewGroup parent);

    public abstract void bindView(View view, Context context, Cursor cursor);

    /** The rows for a filter text; the plain adapter has no query and answers its cursor. */
    public Cursor runQuery(CharSequence constraint) {
        return cursor;
    }

    @Override
    public Cursor queryCursor(CharSequence constraint) {
        return runQuery(constraint);
    }

    /** Called when the cursor's content changed; re-reads it. */
    public void onContentChanged() {
        if (cursor != null && !cursor.isClosed()) {
            // requery is deprecated and runs the query again on the calling thread; a false result
            // leaves the adapter empty until another cursor is swapped in.
            dataValid = cursor.requery();
        }
    }

    @Override
    public int getCount() {
        // Invalid or missing data counts as zero rows, so the list does not ask getView for rows
        // of a dead cursor.
        return dataValid && cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (dataValid && cursor != null) {
            // Returns the shared cursor itself at that row, so a later move changes what the
            // caller holds.
            cursor.moveToPosition(position);
            return cursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // A failed move, such as a position out of range, gives 0 instead of throwing.
        if (dataValid && cursor != null && rowIdColumn >= 0 && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the _id column; without that column every row reports 0.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!dataValid) {
            // getCount is 0 while the data is invalid, so this is reached only when a caller asks
            // anyway.
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        // A recycled view is taken as fitting any row, since the adapter reports a single view
        // type.
        View v = convertView != null ? convertView : newView(context, cursor, parent);
        bindView(v, context, cursor);
        return v;
    }

    /** Replaces the cursor and closes the old one. */
    public void changeCursor(Cursor newCursor) {
        Cursor old = swapCursor(newCursor);
        if (old != null) {
            old.close();
        }
    }

    /** Replaces the cursor and returns the old one, unclosed (null when unchanged). */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            // The same cursor again: nothing is re-registered, and null tells the caller there is
            // nothing to close.
            return null;
        }
        Cursor old = cursor;
        if (old != null) {
            if (changeObserver != null) {
                // Unhooked so that later changes of the old cursor no longer reach this adapter.
                old.unregisterContentObserver(changeObserver);
            }
            old.unregisterDataSetObserver(dataSetObserver);
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (changeObserver != null) {
                newCursor.registerContentObserver(changeObserver);
            }
            newCursor.registerDataSetObserver(dataSetObserver);
            // For columns (_id, body), for example, rowIdColumn becomes 0.
            rowIdColumn = newCursor.getColumnIndex("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            // With no cursor the list is told the data is invalid, not merely changed.
            notifyDataSetInvalidated();
        }
        return old;
    }

    @Override
    public Filter getFilter() {
        if (cursorFilter == null) {
            // Made once and reused for every later filter request.
            cursorFilter = new CursorFilter(this);
        }
        return cursorFilter;
    }
}
