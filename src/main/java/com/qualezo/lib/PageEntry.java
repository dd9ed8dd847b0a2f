package com.qualezo.lib;

import android.database.Cursor;

/**
 * One loaded page of a {@link PagedCursor}: its page index and the rows, or a null cursor while
 * the page is still loading.
 */
public class PageEntry {

    public int index;
    public Cursor cursor;

    @Override
    public String toString() {
        return "PageEntry[index=" + index + (cursor == null ? ",loading]" : ",rows=" + cursor.getCount() + "]");
    }
}
