/*
 * Filters through cursors. performFiltering asks the source for a cursor that matches the
 * constraint, and publishResults swaps that cursor into the source. The source must also be a
 * CursorAdapterBase and a BaseCursorAdapter, or the casts throw.
 */
package com.qualezo.lib;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
	interface CursorSource {
		Cursor queryCursor(CharSequence constraint);
	}
	
	public CursorSource source;

	public CursorFilter(CursorSource source) {
		this.source = source;
	}
	
	@Override
	public CharSequence convertResultToString(Object resultValue) {
		return ((BaseCursorAdapter)source).cursorLabel((Cursor)resultValue);
	}

	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();

		Cursor cursor = source.queryCursor(constraint);

		if (cursor != null) {
			filterResults.count = cursor.getCount();
			filterResults.values = cursor;
		} else {
			// A null cursor is reported as zero results with no values.
			filterResults.count = 0;
			filterResults.values = null;
		}

		return filterResults;
	}

	@Override
	public void publishResults(CharSequence constraint,
			FilterResults results) {
		CursorAdapterBase adapter = (CursorAdapterBase) source;
		Cursor oldCursor = adapter.cursor;

		// A null result keeps the current cursor, and a cursor identical to the current one is not
		// swapped in again.
		if (results.values != null && results.values != oldCursor) {
			Cursor newCursor = (Cursor)results.values;
			adapter.changeCursor(newCursor);
		}
	}

}
