/*
 * Turns rows of an id (column 0) and a label (column 1) into EntityRef objects; an id of -1
 * returns the syncer's default entry instead.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class ContactRowCursor extends BaseCursorWrapper {
	public ContactRowCursor(Cursor cursor) {
		super(cursor);
	}

	public long getId() { return getLong(0); }

	public EntityRef toContact() {

		if(getId() == -1)

			return

					MessageDatabase.getInstance().syncer.getDefaultEntry();

		else {

			EntityRef e = new EntityRef();

			e.id = getId();

			e.label = getString(1);

			return e;

		}

	}
	
}
