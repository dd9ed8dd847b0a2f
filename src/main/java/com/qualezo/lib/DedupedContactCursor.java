/*
 * Wraps a contacts cursor and hides rows whose phone number repeats. The constructor scans every
 * row once and stores the raw positions to keep in the inherited positions and count. Getters then
 * read columns by fixed index. Rows with a negative id are placeholders: they are always kept, and
 * their entries come from cachedRows.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DedupedContactCursor extends FilteredCursor {
    /**
     * Getters read by index in this order: 0 _id, 1 contact_id, 2 and 4 the type and label passed
     * to Phone.getTypeLabel, 3 the number, 5 display_name, 10 lookup.
     */
    public static final String[] PROJECTION = new String[]{"_id", "contact_id", "data2", "data1", "data3", "display_name", "photo_uri", "photo_thumb_uri", "starred", "sort_key", "lookup"};
    public Context context;
    /**
     * Entries for placeholder rows: id -1 gives index 0 and id -2 gives index 1. The constructor's
     * scan never reads it, but it must be set before buildEntry runs on a placeholder.
     */
    public List<Contact> cachedRows;

    public DedupedContactCursor(Context context, Cursor cursor) {
        super(cursor, null);
        // context is assigned before the scan, because buildEntry needs it for the type label on
        // every non-placeholder row.
        this.context = context;
        computeUniquePositions();
    }

    public long getId() {
        return getLong(0);
    }

    public Contact buildEntry() {
        if (isPlaceholder()) {
            return cachedRows.get((int) Math.abs(getId()) - 1);
        }
        String number = StreamUtils.defaultIfEmpty(getNumber(), "").trim();
        String name = StreamUtils.defaultIfEmpty(getDisplayName(), "");
        Contact contact = new Contact(getLong(1), getId(), name, number, getTypeLabel());
        // type holds the colour derived from the lookup key, so rows with one lookup key get the
        // same value.
        contact.type = getLookupHash();
        return contact;
    }

    /** The row's entry, as {@link #buildEntry()} makes it. */
    public Contact getContact() {
        return buildEntry();
    }

    /** The row's number formatted for reading (national or international form). */
    public String getDisplayNumber() {
        return buildEntry().getNameOrNumber();
    }

    public String getLookupKey() {
        return getString(10);
    }

    /** The colour of the contact's generated avatar (the same one buildEntry gives it). */
    public int getPhotoId() {
        return getLookupHash();
    }

    public String getDisplayName() {
        return getString(5);
    }

    public int getLookupHash() {
        return ColorPalette.colorFor(getString(10));
    }

    public String getNumber() {
        return getString(3);
    }

    public CharSequence getTypeLabel() {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), getInt(2), getString(4));
    }

    public boolean isPlaceholder() {
        return getId() < 0;
    }

    // Keeps placeholder rows and the first row for each distinct formatted number.
    public final void computeUniquePositions() {
        // positions is cleared so that the scan walks the wrapped cursor's own rows instead of an
        // earlier filtering.
        positions = null;
        Set<String> keysSeen = new HashSet<>(getCount());
        ArrayList<Integer> uniquePositions = new ArrayList<>(getCount());
        PhoneFormatter formatter = new PhoneFormatter();
        // The starting region is saved because the loop overwrites formatter.regionCode for each
        // entry. An entry with no region falls back to this value, not to the previous entry's
        // region.
        String regionCode = formatter.regionCode;
        moveToPosition(-1);
        while (true) {
            if (positions == null ? cursor.moveToNext() : move(1)) {
                if (isPlaceholder()) {
                    uniquePositions.add(positions == null ? cursor.getPosition() : position);
                } else {
                    Contact entry = buildEntry();
                    String entryRegion = entry.regionCode;
                    if (entryRegion == null) {
                        entryRegion = regionCode;
                    }
                    formatter.regionCode = entryRegion;
                    // The key is sortKey, or the number formatted for the entry's region when
                    // sortKey is unset. For example, if two rows format to the same key, only the
                    // first row's position is kept.
                    if (entry.sortKey == null) {
                        entry.sortKey = entry.formatNumber(entry.number, formatter);
                    }
                    if (!keysSeen.contains(entry.sortKey)) {
                        uniquePositions.add(positions == null ? cursor.getPosition() : position);
                        keysSeen.add(entry.sortKey);
                    }
                }
            } else {
                // When the wrapped cursor runs out, the kept list becomes positions and count, and
                // the cursor sits before the first kept row. An empty cursor ends with count 0.
                moveToPosition(-1);
                positions = new int[uniquePositions.size()];
                for (int i = 0; i < positions.length; i++) {
                    positions[i] = uniquePositions.get(i);
                }
                count = positions.length;
                return;
            }
        }
    }
}
