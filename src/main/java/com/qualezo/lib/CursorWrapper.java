/*
 * Wraps another Cursor and forwards almost every call to it, using EmptyCursor.INSTANCE when the
 * constructor gets null. It adds reads that treat SQL NULL as zero (getInt, getLong, and
 * getBoolean built on getInt). It also decodes blob columns into RecipientList and SlotList
 * messages, swallows exceptions on close, and has a helper that builds placeholder rows with
 * negative _id values. setCursor swaps the delegate later without the constructor's null
 * substitution, and getCursor exposes it.
 */
package com.qualezo.lib;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

public class CursorWrapper implements Cursor {
    /**
     * This is the target of every delegated call. The reference is shared, not copied, so moving
     * or closing it through another reference affects this wrapper too.
     */
    public Cursor cursor;

    public CursorWrapper(Cursor cursor) {
        // Substituting the shared empty cursor keeps every delegated call from dereferencing null.
        if (cursor == null) {
            cursor = EmptyCursor.INSTANCE;
        }
        this.cursor = cursor;
    }

    public boolean getBoolean(int col) {
        // Only a stored 1 is true: 0, 2, -1 and NULL (which getInt reads as 0) all give false.
        return getInt(col) == 1;
    }

    @Override
    public void close() {
        // Any exception from the delegate's close is discarded, so a failing close does not reach
        // the caller.
        try {
            this.cursor.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        this.cursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public void deactivate() {
        this.cursor.deactivate();
    }

    public RecipientList getProto(int col) {
        // Whatever getBlob returns, null included, goes straight to Logger2.fromBytes.
        byte[] blob = this.cursor.getBlob(col);
        return Logger2.fromBytes(blob);
    }

    public SlotList getProtoList(int col) {
        // Returns a new SlotList on each call. A NULL blob gives an empty list with waiting left
        // at its initial value.
        byte[] blob = this.cursor.getBlob(col);
        SlotList result = new SlotList();
        if (blob != null) {
            try {
                if (false) {
                    throw (ProtocolParseException) null;
                }
                // Decodes the blob as MessageWithEntries, then adds each entry's toAttempt result
                // in stored order and copies flag into waiting.
                MessageWithEntries protoList = new MessageWithEntries();
                ProtoMessage3.mergeFrom(protoList, blob);
                EntryMessage[] entries = protoList.entries;
                for (EntryMessage protoMessage : entries) {
                    result.add(protoMessage.toAttempt());
                }
                result.waiting = protoList.flag;
            } catch (ProtocolParseException e) {
                // Malformed bytes surface as an unchecked exception wrapping the parse error, so
                // no partial list is returned.
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return this.cursor.getBlob(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return this.cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return this.cursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        return this.cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return this.cursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return this.cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return this.cursor.getCount();
    }

    @Override
    public double getDouble(int columnIndex) {
        return this.cursor.getDouble(columnIndex);
    }

    @Override
    public Bundle getExtras() {
        return this.cursor.getExtras();
    }

    @Override
    public float getFloat(int columnIndex) {
        return this.cursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        // SQL NULL reads as 0 instead of being handed to the delegate, so 0 and NULL look alike
        // unless isNull is checked. getBoolean depends on this.
        if (this.cursor.isNull(columnIndex)) {
            return 0;
        }
        return this.cursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        // Applies the same NULL-as-zero rule as getInt, for long columns.
        if (this.cursor.isNull(columnIndex)) {
            return 0;
        }
        return this.cursor.getLong(columnIndex);
    }

    @Override
    public Uri getNotificationUri() {
        return this.cursor.getNotificationUri();
    }

    @Override
    public int getPosition() {
        return this.cursor.getPosition();
    }

    @Override
    public short getShort(int columnIndex) {
        return this.cursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return this.cursor.getString(columnIndex);
    }

    @Override
    public int getType(int columnIndex) {
        return this.cursor.getType(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return this.cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return this.cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return this.cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return this.cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return this.cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return this.cursor.isLast();
    }

    @Override
    public boolean isNull(int columnIndex) {
        return this.cursor.isNull(columnIndex);
    }

    @Override
    public boolean move(int offset) {
        return this.cursor.move(offset);
    }

    @Override
    public boolean moveToFirst() {
        return this.cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return this.cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return this.cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(int position) {
        return this.cursor.moveToPosition(position);
    }

    @Override
    public boolean moveToPrevious() {
        return this.cursor.moveToPrevious();
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        this.cursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.cursor.registerDataSetObserver(observer);
    }

    @Override
    public boolean requery() {
        return this.cursor.requery();
    }

    @Override
    public Bundle respond(Bundle extras) {
        return this.cursor.respond(extras);
    }

    @Override
    public void setExtras(Bundle extras) {
        this.cursor.setExtras(extras);
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        this.cursor.setNotificationUri(cr, uri);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        this.cursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.cursor.unregisterDataSetObserver(observer);
    }

    public void setCursor(Cursor cursor) {
        // Swaps the delegate without closing the old one and without the constructor's null check.
        // A null here makes later delegated calls throw NullPointerException.
        this.cursor = cursor;
    }

    // Builds a cursor of the given cursor's columns holding only rows whose _id runs from -size to -1.
    public final Cursor prependPlaceholderRows(Cursor cursor, int size) {
        // Only the argument's column names are used; its rows and this wrapper's delegate are
        // never read.
        String[] columnNames = cursor.getColumnNames();
        // A cursor with columns but no _id gives -1 here, and the row assignment below then
        // throws, so callers must supply an _id column.
        int idColIndex = cursor.getColumnIndex("_id");
        // With no columns at all, a lone _id column is made so each row has a slot for its id.
        if (columnNames.length == 0) {
            columnNames = new String[]{"_id"};
            idColIndex = 0;
        }
        // size is only the starting capacity; the loop adds the rows.
        MatrixCursor phCursor = new MatrixCursor(columnNames, size);
        // For example, size 3 adds rows with _id -3, -2, -1 in that order, with other columns left
        // null, while size 0 adds none.
        for (int i = -size; i < 0; i++) {
            Object[] row = new Object[columnNames.length];
            row[idColIndex] = Integer.valueOf(i);
            phCursor.addRow(row);
        }
        return phCursor;
    }
}
