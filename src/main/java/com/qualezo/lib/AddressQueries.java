package com.qualezo.lib;

import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the phone's access points (APNs) for the current network from the telephony carriers
 * table, with the columns of {@link ApnProjectionCursor#PROJECTION}. Apps that may not read that
 * table get an empty result instead of an error.
 */
public class AddressQueries {

    public static final Uri CURRENT_CARRIERS_URI = Uri.parse("content://telephony/carriers/current");

    public final ContentQuerier resolver;
    public final CarriersExceptionHandler errorHandler = new CarriersExceptionHandler();

    public AddressQueries(ContentQuerier resolver) {
        this.resolver = resolver;
    }

    public ApnProjectionCursor query() {
        Cursor cursor;
        try {
            cursor = resolver.contentResolver.query(CURRENT_CARRIERS_URI, ApnProjectionCursor.PROJECTION, null, null, null);
        } catch (RuntimeException e) {
            if (errorHandler.onError(e)) {
                throw e;
            }
            cursor = null;
        }
        return new ApnProjectionCursor(cursor);
    }
}
