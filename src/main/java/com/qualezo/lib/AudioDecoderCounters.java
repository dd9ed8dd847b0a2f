package com.qualezo.lib;

/**
 * Counts of a decoder's work while a renderer is enabled (decoder inits and releases, buffers
 * queued, rendered, skipped and dropped); handed to the renderer event dispatchers when the
 * renderer is enabled and disabled.
 */
public final class AudioDecoderCounters {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int inputBufferCount;
    public int skippedInputBufferCount;
    public int renderedOutputBufferCount;
    public int skippedOutputBufferCount;
    public int droppedBufferCount;
    public int maxConsecutiveDroppedBufferCount;

    /** Adds the counts of {@code other}; the consecutive-drop maximum takes the larger value. */
    public void merge(AudioDecoderCounters other) {
        decoderInitCount += other.decoderInitCount;
        decoderReleaseCount += other.decoderReleaseCount;
        inputBufferCount += other.inputBufferCount;
        skippedInputBufferCount += other.skippedInputBufferCount;
        renderedOutputBufferCount += other.renderedOutputBufferCount;
        skippedOutputBufferCount += other.skippedOutputBufferCount;
        droppedBufferCount += other.droppedBufferCount;
        maxConsecutiveDroppedBufferCount =
                Math.max(maxConsecutiveDroppedBufferCount, other.maxConsecutiveDroppedBufferCount);
    }
}
