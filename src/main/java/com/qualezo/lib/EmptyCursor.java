package com.qualezo.lib;

import android.database.AbstractCursor;

/**
 * A cursor with no rows and no columns, standing in where a query gave nothing. {@link #INSTANCE}
 * is shared, so closing it does nothing: it holds nothing to release and stays usable.
 */
public final class EmptyCursor extends AbstractCursor {
    public static final EmptyCursor INSTANCE = new EmptyCursor();
    private static final String[] NO_COLUMNS = new String[0];

    private EmptyCursor() {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String[] getColumnNames() {
        return NO_COLUMNS;
    }

    @Override
    public String getString(int column) {
        throw noRow();
    }

    @Override
    public short getShort(int column) {
        throw noRow();
    }

    @Override
    public int getInt(int column) {
        throw noRow();
    }

    @Override
    public long getLong(int column) {
        throw noRow();
    }

    @Override
    public float getFloat(int column) {
        throw noRow();
    }

    @Override
    public double getDouble(int column) {
        throw noRow();
    }

    @Override
    public boolean isNull(int column) {
        throw noRow();
    }

    @Override
    public void close() {
    }

    private static IndexOutOfBoundsException noRow() {
        return new IndexOutOfBoundsException("The empty cursor has no rows");
    }
}
