/*
 * Declares the contract of an audio processing stage: configure it with an input sample rate,
 * channel count and encoding (throwing UnhandledFormatException when unsupported), feed buffers
 * through queueInput and queueEndOfStream, read results through getOutput until isEnded, and use
 * flush and reset to clear its state.
 */
package com.qualezo.lib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface AudioProcessor {

  /** Exception thrown when a processor can't be configured for a given input audio format. */
  final class UnhandledFormatException extends Exception {

    public UnhandledFormatException(int sampleRate, int channelCount, int encoding) {
      super("Unhandled format: " + sampleRate + " Hz, " + channelCount + " channels in encoding "
          + encoding);
    }

  }

  /**
   * Zero-capacity direct buffer in native byte order, exposed as a shared interface constant.
   */
  ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

  boolean configure(int sampleRateHz, int channelCount, int encoding)
      throws AudioProcessor.UnhandledFormatException;

  boolean isActive();

  int getOutputChannelCount();

  int getOutputEncoding();

  int getOutputSampleRate();

  void queueInput(ByteBuffer buffer);

  void queueEndOfStream();

  ByteBuffer getOutput();

  boolean isEnded();

  void flush();

  void reset();
}
