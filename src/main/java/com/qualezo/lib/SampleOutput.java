package com.qualezo.lib;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.EOFException;
import java.io.InterruptedIOException;

/**
 * Receives one track's output from an extractor: its format, the sample bytes (from a source or a
 * buffer), then each sample's metadata once its bytes are in.
 */
public interface SampleOutput {

    void setFormat(Format format);

    /**
     * Returns the number of bytes appended, or -1 at the end of the input when allowEndOfInput.
     */
    int appendFromInput(DataSource2 input, int length, boolean allowEndOfInput)
            throws SourceIoException, FileDataSource.FileReadException, StreamReadException,
            IoErrors.IoFailure, EOFException, InterruptedIOException, InterruptedException;

    void appendFromBuffer(BitReader buffer, int length);

    /**
     * The sample ends offset bytes before the last byte appended.
     */
    void appendSampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData encryptionData);
}
