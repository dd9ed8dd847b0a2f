/*
 * Cursor adapter that lets callers close its current cursor on demand and describes itself through
 * ToStringHelper.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;

public abstract class CloseableCursorAdapter extends CursorAdapterBase {
    public CloseableCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    public void closeCursor() {
        // With no cursor set, closeCursor does nothing.
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override // java.lang.Object
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
