package com.qualezo.lib;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * One entry of a {@link FileCache2}: either its bytes, in {@link #file}, or the uri of content kept
 * elsewhere, written in {@link #refFile}. Reads take the cache's lock, so an entry that switches
 * from bytes to a uri (or is deleted) is never seen half way.
 */
public class FileEntry implements ThumbnailRequest {
    public final File file;
    public final File refFile;
    public final Object lock;

    public FileEntry(File file, File refFile, Object lock) {
        this.file = file;
        this.refFile = refFile;
        this.lock = lock;
    }

    /** The uri the entry refers to, or null when it holds its own bytes (or nothing). */
    public final Uri getRefUri() {
        synchronized (lock) {
            if (!refFile.exists()) {
                return null;
            }
            try {
                String text = new String(FileUtils.readBytes(refFile)).trim();
                return text.isEmpty() ? null : Uri.parse(text);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** The entry's content; null when it holds nothing or the referred content cannot be opened. */
    @Override
    public InputStream openStream() {
        synchronized (lock) {
            Uri ref = getRefUri();
            try {
                if (ref != null) {
                    return AppContext.getInstance().openInputStream(ref);
                }
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
    }

    @Override
    public long getLength() {
        synchronized (lock) {
            Uri ref = getRefUri();
            if (ref != null) {
                return new UriInputSource(AppContext.getInstance(), ref).getLength();
            }
            return file.length();
        }
    }

    /** The referred uri, or else the uri of the entry's own file. */
    @Override
    public Uri getUri() {
        Uri ref = getRefUri();
        return ref != null ? ref : Uri.fromFile(file);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[file=" + file + "]";
    }
}
