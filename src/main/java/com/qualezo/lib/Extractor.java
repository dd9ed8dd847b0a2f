package com.qualezo.lib;

import java.io.EOFException;
import java.io.InterruptedIOException;

/**
 * Contract for a parser reading from an ExtractorInput. read returns an int result code and may
 * fill seekPosition. seek and release act on the parser's state.
 */
public interface Extractor {

  boolean sniff(ExtractorInput input)
      throws ExtractorParseException, FileDataSource.FileReadException, StreamDataSource.StreamReadException, IoErrors.IoFailure, EOFException, InterruptedIOException, InterruptedException;

  void init(Marker3 tracks);

  int read(ExtractorInput input, TimestampHolder seekPosition)
      throws ExtractorParseException, FileDataSource.FileReadException, StreamDataSource.StreamReadException, BaseException, IoErrors.IoFailure, EOFException, InterruptedIOException, InterruptedException;

  void seek(long position, long timeUs);

  void release();

}
