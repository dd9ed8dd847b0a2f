/*
 * Adapts a File to UriProvider, deriving the stream, the length and a file URI from the same
 * wrapped file.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileImageSource implements UriProvider {
    public File file;

    public FileImageSource(File file) {
        this.file=file;
    }

    /**
     * Returns null when the file cannot be opened, so callers must check for null; the caller owns
     * closing the stream.
     */
    @Override
    public InputStream openStream() {
        FileInputStream fis=null;
        try {
            fis=new FileInputStream(file);
        } catch (FileNotFoundException e) {
        }
        return fis;
    }

    @Override
    public long getLength() {
        // File.length gives 0 for a missing file.
        return file.length();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append(getClass().getSimpleName());
        builder.append("[file=");
        builder.append(file).append("]");
        return builder.toString();
    }
}
