/*
 * Wraps one compiled SQLite statement and binds values by position, using SQLite's 1-based
 * indexes. A null string is bound as SQL NULL, and a boolean is bound as 1 or 0.
 */
package com.qualezo.lib;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class SqlStatementHelper {

    public SQLiteStatement statement;

    public SqlStatementHelper(SQLiteDatabase db, String sql) {
        this.statement = db.compileStatement(sql);
    }

    public void bindString(int index , String string) {
        if (string != null) {
            statement.bindString(index, string);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindBoolean(int index , boolean v) {
        // True binds 1 and false binds 0.
        statement.bindLong(index, v ? 1 : 0);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

}
