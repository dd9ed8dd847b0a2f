/*
 * Supplies a contact's photo as an input stream for thumbnails. It builds a contacts URI from
 * contactId, so contactId must be set before use. Both openStream and getLength open the photo
 * through the ContentQuerier, first with the flag true and again with it false if that throws
 * NullPointerException. getLength opens its own stream and counts its bytes.
 */
package com.qualezo.lib;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;

public class ContactPhotoStream implements ThumbnailSource {

    public long contactId;
    public ContentQuerier resolver;

    public ContactPhotoStream(ContentQuerier resolver) {
        this.resolver = resolver;
    }

    @Override
    public InputStream openStream() {
        // Appends contactId to the contacts content URI.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream is = null;
        try {
            is = resolver.openPhotoStream(uri, true);
        } catch (NullPointerException e) {
            // Retry with the flag off if the first attempt fails
            is = resolver.openPhotoStream(uri, false);
        }
        return is;
    }

    @Override
    public long getLength() {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, this.contactId);
        InputStream in = null;
        try {
            in = resolver.openPhotoStream(uri, true);
        } catch (NullPointerException e) {
            // Retry with the flag off if the first attempt fails
            in = resolver.openPhotoStream(uri, false);
        }
        // Reads a freshly opened stream to its end to measure the size, separate from any stream
        // handed out by openStream.
        return StreamUtil.countBytes(in);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        JSONer.appendHeader(this, sb, "[contactId=");
        // Produces the header followed by text like "[contactId=42]".
        return JSONer.appendLongAndClose(sb, contactId, "]");
    }
}
