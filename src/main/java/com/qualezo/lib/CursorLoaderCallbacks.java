/*
 * Loads one part of a composite contact cursor. compute queries MessageDatabase for the entries in
 * a LoaderArgs, reading the add-mobile-only preference, and wraps the result in a CursorHolder.
 * onResult stores that cursor under the args id in the adapter's CompositeCursor, fixes the
 * combined column names on the first result, then notifies the adapter and reports the loaded
 * part.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class CursorLoaderCallbacks implements WeakCallbackTask.Callback {

    public final GroupContactAdapter adapter;

    public CursorLoaderCallbacks(GroupContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object compute(Object args) {
        LoaderArgs loaderArgs = (LoaderArgs) args;
        return new CursorHolder(MessageDatabase.getInstance().query(loaderArgs.entries, false, AppPreferences.getInstance().addMobileOnlyPref.getValue()));
    }

    @Override
    public void onResult(Object args, Object data) {
        LoaderArgs loaderArgs = (LoaderArgs) args;
        // A CursorHolder is used directly as a Cursor.
        Cursor cursor = (CursorHolder) data;

        CompositeCursor composite = (CompositeCursor) adapter.cursor;

        // A later result for the same id replaces the earlier leaf cursor.
        composite.leafCursors.put(loaderArgs.id, cursor);

        // The first loaded cursor decides the extra columns appended after the base ones
        if (composite.projection == null) {
            composite.projection = cursor.getColumnNames();
            // The combined names are the root columns followed by the loaded ones: 3 root and 4
            // loaded columns give 7 names.
            composite.columnNames = new String[composite.rootColumnNames.length + composite.projection.length];

            System.arraycopy(composite.rootColumnNames, 0, composite.columnNames, 0, composite.rootColumnNames.length);
            System.arraycopy(composite.projection, 0, composite.columnNames, composite.rootColumnNames.length, composite.projection.length);
        }

        adapter.mObservable.notifyChanged();

        // Runs after the change notice, with the part's first entry and its adapter position.
        GroupContactAdapter.onPartLoaded(adapter, loaderArgs.entries.first(), adapter.positionOf(loaderArgs.id));
    }
}
