package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

public abstract class BaseCursorAdapter extends CloseableCursorAdapter {
  public int layoutId;
  
  public BaseCursorAdapter(Context context, int layoutId, int flags) {
    super(context, null, flags);
    this.layoutId = layoutId;
  }
  
  public abstract void bindItemView(View view, Context context, Object itemData);

  /**
   * Returns the shared cursor moved to the position, or null when data is invalid or no cursor is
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
    // A null cursor gives an empty label.
    return c == null ? "" : c.toString();
  }
}
