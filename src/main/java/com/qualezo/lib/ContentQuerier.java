package com.qualezo.lib;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Thin access layer over the {@link ContentResolver}: every query, insert, update and delete of the
 * app's providers goes through here, so errors are handled in one place. A failed query answers
 * null rather than throwing when an {@link ErrorHandler} swallows the error.
 */
public class ContentQuerier {

    /** Decides what happens with an exception thrown by the provider. */
    public abstract static class ErrorHandler {
        /**
         * Returns true when the error should be rethrown to the caller, false to swallow it (the
         * call then answers null or 0).
         */
        public abstract boolean onError(Throwable th);
    }

    /**
     * Sees the cursor of a query before the caller does and may replace it (re-sort, filter). The
     * plain listener passes it through.
     */
    public static class QueryListener {
        public Cursor onQueried(Cursor cursor) {
            return cursor;
        }
    }

    public final Context context;
    public final ContentResolver contentResolver;
    /** The same resolver as {@link #contentResolver}; both names are in use. */
    public final ContentResolver resolver;
    public ErrorHandler errorHandler;

    public ContentQuerier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.contentResolver = this.context.getContentResolver();
        this.resolver = this.contentResolver;
    }

    public final RuntimeException handle(RuntimeException e) {
        if (errorHandler == null || errorHandler.onError(e)) {
            return e;
        }
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            RuntimeException rethrow = handle(e);
            if (rethrow != null) {
                throw rethrow;
            }
            return null;
        }
    }

    /** Runs the query and hands a non-null cursor to the listener, whose answer is returned. */
    public Cursor queryWithListener(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                    String sortOrder, QueryListener listener) {
        Cursor cursor = query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null || listener == null) {
            return cursor;
        }
        return listener.onQueried(cursor);
    }

    public Uri insert(Uri uri, ContentValues values) {
        return insert(uri, values, false);
    }

    /**
     * With required set, a provider that answers no row uri is an error (IllegalStateException)
     * instead of a null result.
     */
    public Uri insert(Uri uri, ContentValues values, boolean required) {
        Uri result = contentResolver.insert(uri, values);
        if (result == null && required) {
            throw new IllegalStateException("Insert into " + uri + " failed");
        }
        return result;
    }

    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return contentResolver.update(uri, values, where, selectionArgs);
    }

    public int delete(Uri uri, String where, String[] selectionArgs) {
        return contentResolver.delete(uri, where, selectionArgs);
    }

    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        return contentResolver.openInputStream(uri);
    }

    /** Same as {@link #openInputStream} but named as its callers use it. */
    public InputStream openStream(Uri uri) throws FileNotFoundException {
        return openInputStream(uri);
    }

    /** The contact's photo (the large one first when preferHighres), or null when it has none. */
    public InputStream openPhotoStream(Uri contactUri, boolean preferHighres) {
        return ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri, preferHighres);
    }

    public String getType(Uri uri) {
        try {
            return contentResolver.getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** True when a query of uri can project column; false when the provider rejects it. */
    public boolean hasColumn(Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[] { column }, "0", null, null);
            return cursor != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
