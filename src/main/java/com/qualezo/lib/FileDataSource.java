/*
 * Reads a byte range of a local file, named by a DataSpec's URI path, through a RandomAccessFile.
 * open() seeks to the start and works out how many bytes may be read, read() counts that budget
 * down, and close() releases the file. Each step reports to BaseDataSource's transfer hooks in the
 * order initializing, started, bytes transferred, ended.
 */
package com.qualezo.lib;

import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A data source for reading local files.
 */
public final class FileDataSource extends BaseDataSource {

    /**
     * Thrown when an {@link IOException} is encountered reading a local file.
     */
    public static class FileReadException extends IOException {

        public FileReadException(IOException e) {
            super(e);
        }

    }

    public RandomAccessFile file;
    public Uri uri;
    public long bytesRemaining;
    public boolean opened;

    public FileDataSource() {
        super(false);
    }

    @Override
    public long open(DataSpec dataSpec) throws FileReadException {
        try {
            uri = dataSpec.uri;
            // Initializing is reported before the file is opened. If opening fails, opened stays
            // false and close() reports no end.
            transferInitializing(dataSpec);
            file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            file.seek(dataSpec.position);
            // A length of -1 means read to end of file. For a 100-byte file and position 30 that
            // gives 70; position 120 gives -20, which is rejected below.
            bytesRemaining = dataSpec.length == -1L ? file.length() - dataSpec.position
                             : dataSpec.length;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        }
        catch (IOException e) {
            throw new FileReadException(e);
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws FileReadException {
        if (readLength == 0) {
            return 0;
        }
        else if (bytesRemaining == 0) {
            return -1;
        }
        else {
            int bytesRead;
            try {
                // Capping at bytesRemaining keeps reads inside the requested range, and the int
                // cast is bounded by readLength.
                bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
            }
            catch (IOException e) {
                throw new FileReadException(e);
            }
            // A -1 from the file is passed on without touching the count.
            if (bytesRead > 0) {
                bytesRemaining -= bytesRead;
                bytesTransferred(bytesRead);
            }
            return bytesRead;
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws FileReadException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        }
        catch (IOException e) {
            throw new FileReadException(e);
        }
        finally {
            file = null;
            // The flag makes transferEnded fire once per successful open, even if close() is
            // called again or file.close() throws.
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

}
