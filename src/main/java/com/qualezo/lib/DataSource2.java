package com.qualezo.lib;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.io.InterruptedIOException;
import java.util.List;
import java.util.Map;

/**
 * Reads from a URI.
 */
public interface DataSource2 {
    /**
     * Factory for {@link DataSource2} instances.
     */
    interface Factory {

        /**
         * @return The created {@link DataSource2}.
         */
        DataSource2 createDataSource();

    }

    /**
     * Registers a listener for transfers made by this source.
     */
    void addTransferListener(TransferListener transferListener);

    /**
     * @param dataSpec Defines the data to be read.
     */
    long open(DataSpec dataSpec) throws SourceIoException, FileDataSource.FileReadException,
            StreamReadException, IoErrors.IoFailure, InterruptedIOException;

    /**
     * Reads up to {@code readLength} bytes of data and stores them into {@code buffer}, starting at
     * index {@code offset}.
     */
    int read(byte[] buffer, int offset, int readLength) throws SourceIoException,
            FileDataSource.FileReadException, StreamReadException, IoErrors.IoFailure,
            InterruptedIOException;

    /**
     * @return The {@link Uri} from which data is being read.
     */
    Uri getUri();

    /**
     * Closes the source.
     */
    void close() throws FileDataSource.FileReadException, StreamReadException,
            RawResourceDataSource.RawResourceDataSourceException;

    Map<String, List<String>> getResponseHeaders();
}
