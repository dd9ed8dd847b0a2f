/*
 * Abstract base for an ExoPlayer renderer that holds the current sample stream, its formats, its
 * time offset and a lifecycle state. replaceStream installs a new stream, first checking that the
 * current one is not marked final, and then tells subclasses through onStreamChanged. start moves
 * the renderer from enabled to started and calls onStarted. Subclasses read samples through
 * readStreamData, which forwards to the stream, shifts times into renderer time by streamOffsetUs
 * and records when end of stream was seen. Format support and the lifecycle hooks are left to
 * subclasses.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.util.MediaClock;

/**
 * Base implementation for {@link Renderer}.
 */
public abstract class BaseRenderer implements Renderer, RendererCapabilities {

  public RendererConfiguration configuration;
  public int rendererIndex;
  public int renderState;
  public SampleStream stream;
  public Format[] formats;
  public long streamOffsetUs;
  public boolean streamIsFinal;
  public final int index;
  /**
   * True once an end-of-stream buffer has been read from the current stream; replaceStream resets
   * it to false.
   */
  public boolean readEndOfStream;

  public BaseRenderer(int index) {
    this.index = index;
    // Starts true, so a renderer with no stream yet counts as having read to the end until
    // replaceStream installs one.
    readEndOfStream = true;
  }

  public final void replaceStream(Format[] formats, SampleStream stream, long offsetUs) {
    Checks.checkState(!streamIsFinal);
    this.stream = stream;
    readEndOfStream = false;
    this.formats = formats;
    this.streamOffsetUs = offsetUs;
    // The hook runs after every field is updated, so subclasses already see the new stream,
    // formats and offset.
    onStreamChanged(formats, offsetUs);
  }

  public final void start() {
    Checks.checkState(renderState == STATE_ENABLED);
    renderState = STATE_STARTED;
    onStarted();
  }

  /**
   * Reads from the current stream, shifting buffer times and format subsample offsets by the
   * stream offset. An end-of-stream buffer gives -3 until the stream is marked final.
   */
  public final int readStreamData(FormatHolder formatHolder, DecoderInputBuffer buffer,
      boolean formatRequired) {
    int result = stream.readData(formatHolder, buffer, formatRequired ? SampleStream.FLAG_REQUIRE_FORMAT : 0);
    if (result == C.RESULT_BUFFER_READ) {
      if (buffer.isEndOfStream()) {
        readEndOfStream = true;
        // Example: with streamIsFinal false, the caller gets RESULT_NOTHING_READ and waits for the
        // next stream, but readEndOfStream is still set.
        return !streamIsFinal ? C.RESULT_NOTHING_READ : C.RESULT_BUFFER_READ;
      }
      // Example: a sample at 1,000,000 us with an offset of 5,000,000 us comes out at 6,000,000
      // us.
      buffer.timeUs += streamOffsetUs;
    } else if (result == C.RESULT_FORMAT_READ) {
      Format format = formatHolder.format;
      long subsampleOffsetUs = format.subsampleOffsetUs;
      // Long.MAX_VALUE marks a format with no subsample offset; skipping it keeps the sentinel
      // intact and avoids adding to it.
      if (subsampleOffsetUs != Long.MAX_VALUE) {
        // A shifted copy of the format replaces the holder's format rather than the original being
        // changed.
        formatHolder.format = format.copyWithSubsampleOffsetUs(subsampleOffsetUs + streamOffsetUs);
      }
    }
    return result;
  }

  public abstract int supportsFormat(Format format) throws ExoPlaybackException;

  @Override
  public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
  }

  public abstract void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException;

  public abstract void onEnabled(boolean joining);

  public void onStreamChanged(Format[] formats, long offsetUs) {
  }

  @Override
  public MediaClock getMediaClock() {
    // Null means this renderer supplies no media clock of its own.
    return null;
  }

  public final BaseRenderer getCapabilities() {
    // Returns itself, because the class implements RendererCapabilities directly.
    return this;
  }

  public abstract void onDisabled();

  public abstract void onStarted();

  public abstract void onStopped();

  public abstract int supportsMixedMimeTypeAdaptation();
}
