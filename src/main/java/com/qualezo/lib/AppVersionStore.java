/*
 * Keeps a single app version number in the app_version table: setVersion updates every existing
 * row and inserts a row only when the table had none.
 */
package com.qualezo.lib;

import android.content.ContentValues;

public class AppVersionStore {

    public SqlDatabase database;

    public AppVersionStore(SqlDatabase database) {
        this.database = database;
    }

    public final int insertVersion(int version) {
        ContentValues values = new ContentValues();
        values.put("version", version);
        database.insert("app_version", values, 2);
        return version;
    }

    public void setVersion(int version) {
        ContentValues values = new ContentValues();
        values.put("version", version);
        // A null where clause and null arguments make this update touch every row in the table.
        int rows = database.db.update("app_version", values, null, null);

        // Zero updated rows means the table is empty, so the version is inserted as a new row.
        if (rows == 0) {
            insertVersion(version);
        }
    }
}
