package com.qualezo.lib;

import android.database.Cursor;

/**
 * Rows of contact_settings: 0 id, 1 key, 2 value and, when selected, 3 lookup key (the
 * conversation's recipients key).
 */
public class ContactSettingsCursor extends PrimaryCursor {

    public ContactSettingsCursor(Cursor cursor) {
        super(cursor);
    }

    public String getKey() {
        return getString(1);
    }

    public String getValue() {
        return getString(2);
    }

    public String getLookupKey() {
        return getString(3);
    }
}
