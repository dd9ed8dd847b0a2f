package com.qualezo.lib;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Re-sorts a group summary (id, title, count) by title the way people read it: by the locale's
 * collation, where SQL orders by character code ("b" after "Z"). Groups with equal titles keep
 * their order.
 */
public class GroupSummaryComparator extends ContentQuerier.QueryListener implements Comparator<Object[]> {

    public final DbContacts contacts;
    public final Collator collator = Collator.getInstance();

    public GroupSummaryComparator(DbContacts contacts) {
        this.contacts = contacts;
        collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(Object[] a, Object[] b) {
        String ta = a[1] == null ? "" : a[1].toString();
        String tb = b[1] == null ? "" : b[1].toString();
        return collator.compare(ta, tb);
    }

    @Override
    public Cursor onQueried(Cursor cursor) {
        String[] columns = cursor.getColumnNames();
        List<Object[]> rows = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        Collections.sort(rows, this);
        MatrixCursor sorted = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) {
            sorted.addRow(row);
        }
        return sorted;
    }
}
