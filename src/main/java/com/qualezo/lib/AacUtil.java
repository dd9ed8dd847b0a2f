/*
 * Parses an AAC AudioSpecificConfig bit stream into a sample rate in Hz and a channel count.
 * parseAacConfig wraps raw bytes in a BitReader and delegates to parseAudioSpecificConfig. That
 * method reads the object type, the sample-rate field through parseSampleRate and the 4-bit
 * channel configuration. For extension object types 5 and 29 it then follows the nested rate and
 * inner type. Only when asked to read to the end does it also consume the GA-specific config and
 * epConfig. Both lookup tables are indexed directly by fields read from the stream.
 */
package com.qualezo.lib;

import android.util.Pair;

public final class AacUtil {

    public static final byte[] startCode = new byte[]{0, 0, 0, 1};
    /**
     * Maps sampling frequency index to sample rate Hz.
     */
    public static final int[] AUDIO_SAMPLING_RATES = {96000, 88200, 64000, 48000, 44100, 32000,
            24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Maps channel configuration to channel count.
     */
    public static final int[] AUDIO_CHANNEL_COUNTS = {0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8,
            -1, 8, -1};

    /**
     * Parses an AAC Audio Specific Config and returns a Pair with the AAC sampling rate
     * in Hz and the channel count
     *
     * @throws BaseException if the configuration indicates an unsupported profile.
     */
    public static Pair<Integer, Integer> parseAacConfig(byte[] data) throws BaseException {
        BitReader bits = new BitReader(data);
        return parseAudioSpecificConfig(bits, false);
    }

    public static Pair<Integer, Integer> parseAudioSpecificConfig(BitReader bits, boolean forceReadToEnd)
            throws BaseException {
        // Five-bit object type, where 31 is an escape: the real type is 32 plus the next six bits,
        // so escape followed by 000001 gives 33.
        int audioObjectType = bits.readBits(5);
        if (audioObjectType == 31) {
            audioObjectType = 32 + bits.readBits(6);
        }
        int sampleRate = parseSampleRate(bits);
        int channelConfig = bits.readBits(4);
        // Types 5 and 29 carry a second sample rate and then the underlying object type. The
        // second rate replaces the first, and only an inner type of 22 carries its own channel
        // configuration, which replaces the one read earlier.
        if (audioObjectType == 5 || audioObjectType == 29) {
            sampleRate = parseSampleRate(bits);
            audioObjectType = bits.readBits(5);
            if (audioObjectType == 31) {
                audioObjectType = 32 + bits.readBits(6);
            }
            if (audioObjectType == 22) {
                channelConfig = bits.readBits(4);
            }
        }
        // Type-specific fields are consumed only when forceReadToEnd is set. parseAacConfig passes
        // false, so its result depends only on the leading fields and no object type is rejected
        // there.
        if (forceReadToEnd) {
            switch (audioObjectType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    parseGaSpecificConfig(bits, audioObjectType, channelConfig);
                    break;
                default:
                    throw new BaseException("Unsupported audio object type: " + audioObjectType);
            }

            // Error-resilient types carry a 2-bit epConfig after the GA config. Values 2 and 3
            // raise BaseException, while 0 and 1 are just consumed.
            switch (audioObjectType) {
                case 17:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    int epConfig = bits.readBits(2);
                    if (epConfig == 2 || epConfig == 3) {
                        throw new BaseException("Unsupported epConfig: " + epConfig);
                    }
                    break;
            }
        }

        // channelConfig always comes from a 4-bit read (0 to 15), so it stays inside the 16-entry
        // table. Entries of -1 mark configurations with no channel count and fail the check below,
        // for example config 8.
        int channelCount = AUDIO_CHANNEL_COUNTS[channelConfig];

        Checks.checkArgument(channelCount != -1);
        return Pair.create(sampleRate, channelCount);
    }

    public static int parseSampleRate(BitReader bits) {
        // Index 15 escapes to an explicit 24-bit rate. Indexes 13 and 14 have no table entry and
        // fail the check. As an example, index 4 gives 44100.
        int audioSamplingRateIndex = bits.readBits(4);
        int sampleRate;
        if (audioSamplingRateIndex == 0xF) {
            sampleRate = bits.readBits(24);
        } else {
            Checks.checkArgument(audioSamplingRateIndex < 13);
            sampleRate = AUDIO_SAMPLING_RATES[audioSamplingRateIndex];
        }
        return sampleRate;
    }

    /**
     * Only advances the reader past the GA-specific fields, so that a following epConfig is read
     * at the right position; nothing read here is returned. A channel configuration of 0 stops
     * parsing with UnsupportedOperationException.
     */
    private static void parseGaSpecificConfig(BitReader bits, int audioObjectType, int channelConfig)
            throws BaseException {
        // frame length flag
        bits.skipBits(1);
        boolean dependsOnCoder = bits.readBoolean();
        if (dependsOnCoder) {
            // coded delay
            bits.skipBits(14);
        }
        boolean extensionFlag = bits.readBoolean();

        if (channelConfig == 0) {
            throw new UnsupportedOperationException();
        }

        // Types 6 and 20 have an extra 3-bit layer field, which must be skipped before the
        // extension fields.
        if (audioObjectType == 6 || audioObjectType == 20) {
            // layer
            bits.skipBits(3);
        }
        if (extensionFlag) {
            if (audioObjectType == 22) {
                // number of sub frames and layer length
                bits.skipBits(16);
            }
            if (audioObjectType == 17 || audioObjectType == 19 || audioObjectType == 20
                    || audioObjectType == 23) {
                // resilience flags
                bits.skipBits(3);
            }
            // third extension flag
            bits.skipBits(1);
        }
    }
}
