package com.qualezo.lib;

/**
 * Helpers of the PCM audio processors.
 */
public final class MediaUtil {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    private MediaUtil() {
    }

    /** Bytes of one PCM frame: bytes per sample times channels. */
    public static int pcmFrameSize(int bytesPerSample, int channelCount) {
        return bytesPerSample * channelCount;
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
