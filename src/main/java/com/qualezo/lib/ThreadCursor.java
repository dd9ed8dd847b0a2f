/*
 * Cursor wrapper that reads the current row as a MediaIds: column 0 as id, column 1 as name, and
 * column 2 as comma-separated longs.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class ThreadCursor extends BaseCursor {
    public ThreadCursor(Cursor cursor) {
        super(cursor);
    }

    public MediaIds getThread() {
        MediaIds t = new MediaIds();
        t.id = getLong(0);
        t.name = getString(1);

        String ids = getString(2);
        // Each comma piece becomes one long. A piece that fails to parse, such as the empty one in
        // "1,,3", is stored as 0, giving [1, 0, 3].
        String[] split = ids.split(",");
        long[] parsed = new long[split.length];
        for (int i = 0, splitLength = split.length; i < splitLength; i++) {
            try {
                parsed[i] = Long.parseLong(split[i]);
            } catch (NumberFormatException ex) {
                parsed[i] = 0;
            }
        }
        t.ids = parsed;

        return t;
    }
}
