/*
 * RecyclerView adapter backed by one Cursor that it owns: changeCursor closes the previous cursor
 * and refreshes, and the item count comes from the cursor. getItem moves that single shared cursor
 * and returns it, so a returned row is only valid until the next move.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorAdapter<CursorT extends Cursor, ViewHolderT extends RecyclerView.ViewHolder> extends BaseViewHolderAdapter<ViewHolderT> {
    public CursorT cursor;
    public Context context;

    public CursorAdapter(Context context) {
        this.context = context;
        // Stable ids are turned on for every subclass.
        setHasStableIds(true);
    }

    public void changeCursor(CursorT cursor) {
        // Passing the current cursor again keeps it open; passing null closes the old one and
        // empties the list.
        if (this.cursor != null && this.cursor != cursor) {
            this.cursor.close();
        }
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public CursorT getItem(int position) {
        return moveToItem(position);
    }

    public CursorT moveToItem(int position) {
        if (cursor == null) return null;
        cursor.moveToPosition(position);
        return cursor;
    }

    /**
     * Closes and drops the cursor without notifying, so the adapter must be refreshed separately.
     */
    public void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public boolean hasCursor() {
        return cursor != null;
    }

    public boolean isCursorEmpty() {
        return cursor == null || cursor.getCount() == 0;
    }
}
