/*
 * Converts high-resolution integer PCM, 32-bit or packed 24-bit little-endian, into 32-bit float
 * samples for an audio processor chain. configure accepts only formats for which
 * SdkVersion.isHighResolutionPcm holds, and it returns true only when the format changed.
 * queueInput converts the whole input into a reused scratch buffer and publishes it as
 * outputBuffer. getOutput hands that buffer over once, and isEnded becomes true after
 * queueEndOfStream once the output has been taken.
 */
package com.qualezo.lib;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PcmToFloatProcessor implements AudioProcessor {

  /**
   * Float.floatToIntBits maps every NaN to this one bit pattern, so a single comparison in
   * writePcmAsFloat catches any NaN.
   */
  public static final int NAN_BITS = Float.floatToIntBits(Float.NaN);

  public int sampleRate;
  public int channelCount;
  public int encoding;

  public ByteBuffer scratchBuffer;
  public ByteBuffer outputBuffer;
  public boolean inputEnded;

  public PcmToFloatProcessor() {
    super();
    // -1 and 0 mark the unconfigured state that reset restores.
    sampleRate = -1;
    channelCount = -1;
    encoding = 0;
    scratchBuffer = outputBuffer = EMPTY_BUFFER;
  }

  // AudioProcessor implementation.

  @Override
  public boolean configure(int sampleRate, int channelCount, int encoding)
      throws UnhandledFormatException {
    if (!SdkVersion.isHighResolutionPcm(encoding)) {
      throw new UnhandledFormatException(sampleRate, channelCount, encoding);
    }
    // An unchanged format returns false, so the caller knows no reconfiguration is needed.
    if (this.sampleRate == sampleRate && this.channelCount == channelCount &&
        this.encoding == encoding) {
      return false;
    }
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    this.encoding = encoding;
    return true;
  }

  @Override
  public boolean isActive() {
    return SdkVersion.isHighResolutionPcm(encoding);
  }

  @Override
  public int getOutputSampleRate() {
    return sampleRate;
  }

  @Override
  public int getOutputChannelCount() {
    return channelCount;
  }

  @Override
  public int getOutputEncoding() {
    return 4;
  }

  @Override
  public void queueEndOfStream() {
    inputEnded = true;
  }

  @Override
  public ByteBuffer getOutput() {
    // The buffer is returned once; later calls get EMPTY_BUFFER until queueInput produces more
    // data.
    ByteBuffer outputBuffer = this.outputBuffer;
    this.outputBuffer = EMPTY_BUFFER;
    return outputBuffer;
  }

  @Override
  public boolean isEnded() {
    return inputEnded && outputBuffer == EMPTY_BUFFER;
  }

  @Override
  public void flush() {
    // flush keeps the configured format, while reset also clears it and drops the scratch buffer.
    outputBuffer = EMPTY_BUFFER;
    inputEnded = false;
  }

  @Override
  public void reset() {
    outputBuffer = EMPTY_BUFFER;
    inputEnded = false;
    sampleRate = -1;
    channelCount = -1;
    encoding = 0;
    scratchBuffer = EMPTY_BUFFER;
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    // 0x40000000 marks 32-bit integer PCM; anything else is treated as 24-bit.
    boolean is32Bit = encoding == SdkVersion.ENCODING_PCM_32BIT;

    int position = inputBuffer.position();
    int limit = inputBuffer.limit();
    int size = limit - position;
    // Packed 24-bit samples grow from 3 to 4 bytes each: 300 input bytes are 100 samples, which
    // need 400 output bytes.
    int floatSize = is32Bit ? size : size / 3 * 4;

    // The scratch buffer only grows and is otherwise reused, so output from an earlier call is
    // overwritten; the caller must consume it before queuing more input.
    if (scratchBuffer.capacity() < floatSize) {
      scratchBuffer = ByteBuffer.allocateDirect(floatSize).order(ByteOrder.nativeOrder());
    } else {
      ((Buffer) scratchBuffer).clear();
    }

    if (is32Bit) {
      for (int i = position; i < limit; i += 4) {
        // Assembles the four bytes in little-endian order into one signed 32-bit sample.
        int pcm32BitInteger = (inputBuffer.get(i) & 0xFF)
            | ((inputBuffer.get(i + 1) & 0xFF) << 8)
            | ((inputBuffer.get(i + 2) & 0xFF) << 16)
            | ((inputBuffer.get(i + 3) & 0xFF) << 24);

        writePcmAsFloat(pcm32BitInteger, scratchBuffer);
      }
    } else {
      for (int i = position; i < limit; i += 3) {
        // The three bytes fill the top 24 bits, giving a 32-bit value with the same sign and
        // scale; for example, bytes 00 00 80 become Integer.MIN_VALUE.
        int pcm24BitInteger = ((inputBuffer.get(i) & 0xFF) << 8)
            | ((inputBuffer.get(i + 1) & 0xFF) << 16)
            | ((inputBuffer.get(i + 2) & 0xFF) << 24);

        writePcmAsFloat(pcm24BitInteger, scratchBuffer);
      }
    }

    ((Buffer) inputBuffer).position(inputBuffer.limit());
    ((Buffer) scratchBuffer).flip();
    // The input position was moved to its limit to mark it consumed, and the flip limits the
    // output to the bytes written.
    outputBuffer = scratchBuffer;
  }

  /**
   * Writes with the buffer's own byte order, which is native order for buffers allocated in
   * queueInput.
   */
  public static void writePcmAsFloat(int pcm32BitInt, ByteBuffer buffer) {
    double pcmFrac = pcm32BitInt;
    // Scales the 32-bit integer sample to roughly the [-1, 1] range.
    float floatVal = (float) (pcmFrac * 4.656612875245797e-10);

    int floatBits = Float.floatToIntBits(floatVal);

    if (floatBits == NAN_BITS) {
      // We don't support NaN in PCM.
      floatBits = Float.floatToIntBits(0);
    }
    buffer.putInt(floatBits);
  }
}
