/*
 * Inserts two rows through SqlStatementHelper into an in-memory SQLite table and reads them back
 * in insert order. The checks are that a null string is stored as SQL NULL and that true and false
 * are stored as 1 and 0.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SqlStatementHelperTest {
    @Test
    public void nullStringIsBoundAsNullAndBooleansAsOneOrZero() {
        // A null path gives an in-memory database that goes away with the test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (name TEXT, flag INTEGER)");
        SqlStatementHelper helper = new SqlStatementHelper(db, "INSERT INTO t VALUES (?, ?)");
        helper.bindString(1, null);
        helper.bindBoolean(2, true);
        helper.statement.executeInsert();
        // The same statement is bound again and rerun, so the second row's values replace the
        // first row's bindings.
        helper.bindString(1, "x");
        helper.bindBoolean(2, false);
        helper.statement.executeInsert();

        try (Cursor c = db.rawQuery("SELECT name, flag FROM t ORDER BY rowid", null)) {
            c.moveToFirst();
            assertTrue(c.isNull(0));
            assertEquals(1, c.getInt(1));
            c.moveToNext();
            assertEquals("x", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
    }
}
