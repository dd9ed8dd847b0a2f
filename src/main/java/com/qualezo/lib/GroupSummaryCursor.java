package com.qualezo.lib;

import android.database.Cursor;

/** Rows of contact groups: 0 id, 1 title, 2 number of members counted. */
public class GroupSummaryCursor extends BaseCursorWrapper {

    public GroupSummaryCursor(Cursor cursor) {
        super(cursor);
    }

    public long getGroupId() {
        return getLong(0);
    }

    public String getTitle() {
        return getString(1);
    }

    public int getMemberCount() {
        return getInt(2);
    }
}
