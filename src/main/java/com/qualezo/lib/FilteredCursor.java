/*
 * Cursor view that exposes only the rows of a wrapped cursor that a filter accepts, renumbered
 * from 0. The constructor scans the wrapped cursor once and records the matching row indexes in
 * positions; with no filter, every row is kept. Every move method then goes through
 * moveToPosition, which maps the filtered index to the wrapped row.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class FilteredCursor extends CursorWrapper {
  public int[] positions;
  public int position;
  public int count;

  public FilteredCursor(Cursor cursor, CursorFilter filter) {
    super(cursor);
    count = 0;
    position = 0;
    // Sized for the worst case where every row matches; only the first count slots are used.
    positions = new int[super.getCount()];
    if (filter != null) {
      for (int i = 0, n = super.getCount(); i < n; ++i) {
        super.moveToPosition(i);
        if (filter.matches(cursor)) {
          positions[position++] = i;
        }
      }
      count = position;
      // Starts before the first filtered row, like a freshly opened cursor.
      position = -1;
    }
    else {
      count = super.getCount();
      for (int i = 0; i < count; i++) {
        positions[i] = i;
      }
      position = -1;
    }
  }

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public int getPosition() {
    return position;
  }

  @Override
  public boolean move(int offset) {
    return this.moveToPosition(position + offset);
  }

  @Override
  public boolean moveToFirst() {
    return this.moveToPosition(0);
  }

  @Override
  public boolean moveToLast() {
    return moveToPosition(count - 1);
  }

  @Override
  public boolean moveToNext() {
    return this.moveToPosition(position + 1);
  }

  @Override
  public boolean moveToPosition(int position) {
    // Out-of-range targets return false without moving, so position stays as it was; e.g.
    // moveToNext on the last row (position count-1) asks for count and fails.
    if (position >= count || position < 0) {
      return false;
    }
    final boolean ok = super.moveToPosition(positions[position]);
    if (ok) {
      this.position = position;
    }
    return ok;
  }

  @Override
  public boolean moveToPrevious() {
    return moveToPosition(position - 1);
  }

  public interface CursorFilter {
    boolean matches(Cursor cursor);
  }

  /** A filter written as a row test; the rows it includes are the rows it matches. */
  public interface RowFilter extends CursorFilter {
    boolean shouldIncludeRow(Cursor cursor);

    @Override
    default boolean matches(Cursor cursor) {
      return shouldIncludeRow(cursor);
    }
  }
}
