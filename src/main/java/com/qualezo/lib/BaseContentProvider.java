package com.qualezo.lib;

import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** Base of the app's content providers, with the file opening they share. */
public abstract class BaseContentProvider extends ContentProvider {

    /**
     * Opens file for the caller of uri, for reading and writing (created when missing) when the
     * caller may write uri, and read-only otherwise, so the same uri serves both apps that read a
     * part and apps that write one.
     */
    public ParcelFileDescriptor openParcelFile(Uri uri, File file) throws FileNotFoundException {
        if (file == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        if (getContext().checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                != PackageManager.PERMISSION_GRANTED) {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
