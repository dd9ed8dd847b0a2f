/*
 * Declares what a parser over ExtractorInput provides: a sniff check that returns a boolean, init
 * with a Marker3, reads that return an int and take a TimestampHolder, seeking by position and
 * time, and release.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.EOFException;
import java.io.InterruptedIOException;

public interface Extractor {

  boolean sniff(ExtractorInput input)
      throws ParserException, FileDataSource.FileReadException, StreamReadException, IoErrors.IoFailure, EOFException, InterruptedIOException, InterruptedException;

  void init(Marker3 tracks);

  int read(ExtractorInput input, TimestampHolder seekPosition)
      throws ParserException, FileDataSource.FileReadException, StreamReadException, BaseException, IoErrors.IoFailure, EOFException, InterruptedIOException, InterruptedException;

  void seek(long position, long timeUs);

  void release();

}
