package com.qualezo.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The app's SQLite database with the few helpers its store and upgrades use. The open database
 * is reachable as {@link #db} and, under its other name, {@link #database} (the same object).
 */
public class SqlDatabase {

    public final SQLiteDatabase db;
    public final SQLiteDatabase database;

    public SqlDatabase(SQLiteDatabase db) {
        this.db = db;
        this.database = db;
    }

    /** Runs one SQL statement that returns no rows. */
    public void exec(String sql) {
        db.execSQL(sql);
    }

    /** Runs one SQL statement with its ? placeholders bound to args. */
    public void execWithArgs(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    /** True when a table of that name exists. */
    public boolean hasTable(String table) {
        Cursor c = db.rawQuery("select 1 from sqlite_master where type = 'table' and name = ?", new String[] { table });
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public Cursor query(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    /**
     * Inserts values into table and returns the new row id. conflictAlgorithm is one of
     * SQLiteDatabase's CONFLICT_ constants.
     */
    public long insert(String table, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return db.update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return db.delete(table, where, args);
    }

    public SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    /** Lets other threads use the database between the batches of a long transaction. */
    public boolean yieldTransaction() {
        return db.yieldIfContendedSafely();
    }
}
