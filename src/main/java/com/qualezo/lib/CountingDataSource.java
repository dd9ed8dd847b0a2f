/*
 * Wraps another DataSource2 and passes every call through to it, adding the byte count of each
 * read that returns data into a public running total. open records the requested URI, then
 * replaces it and the response headers with what the upstream reports once it has opened. getUri
 * and getResponseHeaders ask the upstream directly rather than returning those stored fields.
 */
package com.qualezo.lib;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A data source that counts the total number of bytes read.
 */
public final class CountingDataSource implements DataSource2 {

    public final DataSource2 upstream;

    /**
     * Running total across every open; neither open nor close resets it.
     */
    public long bytesRead;
    public Uri uri;
    public Map<String, List<String>> responseHeaders;

    /**
     * @param upstream           The upstream {@link DataSource2}.
     */
    public CountingDataSource(DataSource2 upstream) {
        if (upstream == null) {
            throw new NullPointerException();
        }
        this.upstream = upstream;
        this.uri = Uri.EMPTY;
        this.responseHeaders = Collections.emptyMap();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec)
            throws SourceIoException, FileDataSource.FileReadException, StreamReadException, IoErrors.IoFailure,
            InterruptedIOException {
        // Set before the upstream opens so the field holds the requested URI and no stale headers
        // if upstream.open throws.
        uri = dataSpec.uri;
        responseHeaders = Collections.emptyMap();
        long bytesRemaining = upstream.open(dataSpec);
        Uri upstreamUri = upstream.getUri();
        Checks.checkNotNull(upstreamUri);
        // Replaces the requested URI with the one the upstream reports after opening.
        uri = upstreamUri;
        responseHeaders = upstream.getResponseHeaders();
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws SourceIoException, FileDataSource.FileReadException,
            StreamReadException, IoErrors.IoFailure, InterruptedIOException {
        int bytesRead = upstream.read(buffer, offset, readLength);
        // A return of -1 ends the input and is not added; e.g. reads returning 100, 50 and -1
        // leave bytesRead at 150.
        if (bytesRead != -1) {
            this.bytesRead += bytesRead;
        }
        return bytesRead;
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws FileDataSource.FileReadException, StreamReadException, RawResourceDataSource.RawResourceDataSourceException {
        upstream.close();
    }

}
