/*
 * Cursor adapter that inflates every row from one layout resource and binds it through the
 * abstract bindItemView, which receives the cursor already positioned at that row.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCursorAdapter<C extends Cursor, V extends View> extends CloseableCursorAdapter {
  public int layoutId;
  
  public BaseCursorAdapter(Context context, int layoutId, int flags) {
    // Starts with a null cursor, so getItemAt returns null until the superclass holds valid data.
    super(context, null, flags);
    this.layoutId = layoutId;
  }
  
  public abstract void bindItemView(View view, Context context, Object itemData);

  /** Rows are inflated from layoutId. */
  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(layoutId, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    bindItemView(view, context, cursor);
  }

  /**
   * Returns the shared cursor moved to the position, not a snapshot, so the result is only
   * meaningful until the cursor moves again. It is null when the data is invalid or no cursor is
   * set.
   */
  public Object getItemAt(int position) {
    if (dataValid) {
      if (cursor != null) {
        cursor.moveToPosition(position);
        return cursor;
      }
    }
    return null;
  }
  
  public final CharSequence cursorLabel(Cursor c) {
    // A null cursor yields an empty label.
    return c == null ? "" : c.toString();
  }
}
