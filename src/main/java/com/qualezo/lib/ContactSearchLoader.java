/*
 * Builds the cursor behind a contact picker. With an empty query it returns every phone entry;
 * otherwise it returns up to 400 matches. In the search case, extra rows for the typed text itself
 * and for named group conversations whose id matches pattern are put in front of the matches.
 * Those extra items go into cachedRows and are merged in front through placeholder rows, so
 * callers still get one cursor. Reloads are tied to the contacts content URI.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactSearchLoader extends ObservingCursorLoader {
	/**
	 * An empty string means no search: loadCursor returns the unfiltered list with no extra rows.
	 */
	public volatile String query = "";
	/**
	 * Matched against each group conversation's id, so it must be non-null whenever query is
	 * non-empty.
	 */
	public Pattern pattern;

	public ContactSearchLoader(Context context) {
		super(context);
	}

	@Override
	public Cursor loadCursor() {
		boolean showOnlyMobile = AppPreferences.getInstance().addMobileOnlyPref.getValue();

		DedupedContactCursor nameCursor;
		boolean searching = !TextUtils.isEmpty(query);
		if (searching) {
			nameCursor = MessageDatabase.getInstance().queryPhones(query, false, showOnlyMobile, 400);
		} else {
			nameCursor = MessageDatabase.getInstance().queryPhones(null, true, showOnlyMobile, -1);
		}

		if (searching) {
			List<Contact> items = new ArrayList<>();

			// Add an entry for the typed text itself
			Contact contact = new Contact(query, query);
			contact.type = ColorPalette.colorFor(contact.number);
			contact.getSortKey();
			// A typed non-email entry gets a row only when formatted is true after the sort key is
			// computed. A typed email entry is always added.
			if (!contact.isEmail) {
				contact.getSortKey();
				if (contact.formatted) items.add(contact);
			} else {
				items.add(contact);
			}
			
			// Add group conversations
			MessageCursor2 curs = MessageDatabase.getInstance().queryConvos(true);
			try {
				while(curs.cursor.moveToNext()) {
					RecipientList recipients = curs.getAddress();
					if (recipients.isGroup() && recipients.hasDisplayName() &&
						pattern.matcher(recipients.getId()).find()) {
						items.add(new ContactSearchResult(curs.getId(), recipients));
					}
				}
			} finally {
				try {
					// Close failures are ignored so that they cannot replace the result already
					// built.
					curs.cursor.close();
				} catch (Exception e1) {}
			}
			
			int count = items.size();
			if (count > 0) {
				// For example, the typed row plus two groups give count 3: three placeholder rows
				// come before the real cursor c, lining up with the three items in cachedRows.
				nameCursor.cachedRows = items;
				Cursor c = nameCursor.getCursor();
				nameCursor.setCursor(new MergeCursor(new Cursor[] {nameCursor.prependPlaceholderRows(c, count), c}));
				nameCursor.computeUniquePositions();
			}
		}

		return nameCursor;
	}
	
	@Override
	public Uri getNotifyUri() {
		return ContactsContract.Contacts.CONTENT_URI;
	}

}
