package com.qualezo.lib;

import android.database.Cursor;
import android.database.DataSetObservable;
import android.provider.ContactsContract;

import java.util.Collections;

/**
 * Contact groups and their members as one cursor: the groups cursor is the root of a
 * {@link CompositeCursor}, and a group's members, queried apart by {@link CursorLoaderCallbacks},
 * follow its row once loaded. Observers of {@link #mObservable} hear of each loaded part; a group
 * picked before its members came has them picked on arrival.
 */
public class GroupContactAdapter {
    public final Cursor cursor;
    public final DataSetObservable mObservable = new DataSetObservable();
    public final ObservableSelection selection;
    /** Held here: the member queries keep their callbacks only weakly. */
    public final CursorLoaderCallbacks loader = new CursorLoaderCallbacks(this);

    public GroupContactAdapter(Cursor groups, ObservableSelection selection) {
        this.cursor = new CompositeCursor<>(groups);
        this.selection = selection;
    }

    /** Queries the members of the group at the root row on the database thread. */
    public void loadMembers(int rootRow, Contact group) {
        MessageDatabase.getInstance().handler.post(WeakCallbackTask.create(loader, new LoaderArgs(rootRow, new RecipientList(group))));
    }

    /** The position in {@link #cursor} of a root row: each earlier root row counts with its shown members. */
    public int positionOf(int rootRow) {
        CompositeCursor<?, ?> composite = (CompositeCursor<?, ?>) cursor;
        int position = rootRow;
        for (int i = 0; i < composite.leafCursors.size(); i++) {
            int key = composite.leafCursors.keyAt(i);
            if (key < rootRow && !composite.excludedPositions.contains(key)) {
                position += composite.leafCursors.get(key).getCount();
            }
        }
        return position;
    }

    /** A group's members came in after its row at the position: when the group is picked, so are they. */
    public static void onPartLoaded(GroupContactAdapter adapter, Contact group, int position) {
        if (!adapter.selection.containsAll(Collections.singleton(group))) {
            return;
        }
        CompositeCursor<?, ?> rows = (CompositeCursor<?, ?>) adapter.cursor;
        int idColumn = rows.getColumnIndex(ContactsContract.Data.CONTACT_ID);
        int numberColumn = rows.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        for (int p = position + 1; rows.moveToPosition(p) && rows.current != rows.rootCursor; p++) {
            long contactId = rows.getLong(idColumn);
            String number = rows.getString(numberColumn);
            // Without a number the member stands by its contact id, as a group expands unsorted.
            adapter.selection.addEntry(true, number == null ? new PinnedRecord(contactId) : new Contact(contactId, number, number));
        }
        adapter.mObservable.notifyChanged();
    }
}
