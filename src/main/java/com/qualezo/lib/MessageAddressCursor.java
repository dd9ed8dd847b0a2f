/*
 * Cursor wrapper with a projection of four columns: _id, address, type and charset.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class MessageAddressCursor extends BaseCursorWrapper {
  public MessageAddressCursor(Cursor wrapped) {
    super(wrapped);
  }
  public static final String PROJECTION[] = {"_id", "address", "type", "charset"};
}
