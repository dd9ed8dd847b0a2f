package com.qualezo.lib;

import android.database.Cursor;

/**
 * Loads one query per LoaderArgs and merges the resulting cursor into the adapter's
 * CompositeCursor under the args id.
 */
public class CursorLoaderCallbacks implements WeakCallbackTask.Callback {

    public final ContactAdapter adapter;

    public CursorLoaderCallbacks(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object load(Object args) {
        LoaderArgs loaderArgs = (LoaderArgs) args;
        return new CursorHolder2(MessageDatabase.getInstance().query(loaderArgs.entries, false, AppPreferences.getInstance().displayPref.get()));
    }

    @Override
    public void onLoadFinished(Object args, Object data) {
        LoaderArgs loaderArgs = (LoaderArgs) args;
        Cursor cursor = (CursorHolder2) data;

        CompositeCursor composite = (CompositeCursor) adapter.cursor;

        // A later load with the same id replaces the earlier cursor.
        composite.cursors.put(loaderArgs.id, cursor);

        // The first loaded cursor decides the extra columns appended after the base ones
        if (composite.extraColumns == null) {
            // Cursors loaded later are expected to have these same columns.
            composite.extraColumns = cursor.getColumnNames();
            composite.allColumns = new String[composite.baseColumns.length + composite.extraColumns.length];

            System.arraycopy(composite.baseColumns, 0, composite.allColumns, 0, composite.baseColumns.length);
            System.arraycopy(composite.extraColumns, 0, composite.allColumns, composite.baseColumns.length, composite.extraColumns.length);
        }

        // Observers are told of the change before the part-loaded hook runs.
        adapter.mObservable.notifyChanged();

        ContactAdapter.onPartLoaded(adapter, loaderArgs.entries.first(), adapter.positionOf(loaderArgs.id));
    }
}
