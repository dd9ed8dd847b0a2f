/*
 * Reads AC-3 and E-AC-3 header bytes to build an audio Format and scans a ByteBuffer for sync
 * frames, their sizes and their sample counts. The Format builders consume bytes from a BitReader
 * in a fixed order. The ByteBuffer helpers read at absolute indexes counted from the buffer's
 * position, so they never move it.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.nio.ByteBuffer;

public final class Ac3Util {
    public static final int[] BLOCK_COUNTS;
    public static final int[] AC3_SAMPLE_RATES;
    public static final int[] HALF_SAMPLE_RATES;
    public static final int[] CHANNEL_COUNTS;
    public static final int[] AC3_BITRATES;
    public static final int[] FRAME_SIZES;

    static {
        BLOCK_COUNTS = new int[]{1, 2, 3, 6};
        AC3_SAMPLE_RATES = new int[]{48000, 44100, 32000};
        HALF_SAMPLE_RATES = new int[]{24000, 22050, 16000};
        CHANNEL_COUNTS = new int[]{2, 1, 2, 3, 3, 4, 4, 5};
        AC3_BITRATES = new int[]{32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640};
        FRAME_SIZES = new int[]{69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393};
    }

    public static Format createAc3Format(BitReader data, String trackId, String language, DrmInitData drmInitData) {
        // The top two bits select the rate: a byte of 0x40 gives (0x40 & 192) >> 6 = 1, so 44100
        // Hz.
        int fscod = (data.readUnsignedByte() & 192) >> 6;
        int sampleRate = AC3_SAMPLE_RATES[fscod];
        int nextByte = data.readUnsignedByte();
        // Bits 5 to 3 index CHANNEL_COUNTS and bit 2 adds one more channel; 0x3C gives index 7, so
        // 5 channels, plus one for bit 2, making 6.
        int channelCount = CHANNEL_COUNTS[(nextByte & 56) >> 3];
        if ((nextByte & 4) != 0) {
            channelCount++;
        }
        return Format.createAudioSampleFormat(trackId, "audio/ac3", null, -1, -1, channelCount, sampleRate, null, drmInitData, 0, language);
    }

    public static Format createEac3Format(BitReader data, String trackId, String language, DrmInitData drmInitData) {
        data.skipBytes(2);
        int sampleRate = AC3_SAMPLE_RATES[(data.readUnsignedByte() & 192) >> 6];
        int nextByte = data.readUnsignedByte();
        int channelCount = CHANNEL_COUNTS[(nextByte & 14) >> 1];
        if ((nextByte & 1) != 0) {
            channelCount++;
        }
        // The second byte is read only when bits 4 to 1 of the first are non-zero, so where the
        // reader stands after this line depends on that first value.
        if (((data.readUnsignedByte() & 0x1e) >> 1) > 0 && (data.readUnsignedByte() & 2) != 0) {
            channelCount += 2;
        }
        // The JOC MIME type needs one more byte with bit 0 set; with no bytes left the plain
        // E-AC-3 type is chosen.
        String mimeType = (data.bytesLeft() <= 0 || (data.readUnsignedByte() & 1) == 0) ? "audio/eac3" : "audio/eac3-joc";
        return Format.createAudioSampleFormat(trackId, mimeType, null, -1, -1, channelCount, sampleRate, null, drmInitData, 0, language);
    }

    public static int findSyncframePosition(ByteBuffer buffer) {
        int startIndex = buffer.position();
        // Stopping at limit minus 10 keeps the four-byte read at i + 4 inside the limit; with
        // position 0 and limit 100, the last index tried is 90.
        int endIndex = buffer.limit() - 10;
        int i = startIndex;
        while (i <= endIndex) {
            if ((buffer.getInt(i + 4) & 0xfeffffff) == -1167101192) {
                return i - startIndex;
            }
            i++;
        }
        return -1;
    }

    public static int getAc3SyncframeSize(ByteBuffer buffer, int position) {
        boolean isEac3 = (buffer.get((buffer.position() + position) + 7) & 255) == 187;
        // Bits 6 to 4 of the chosen byte give the shift, so 0x30 yields 3 and a size of 40 << 3 =
        // 320.
        return 40 << ((buffer.get(((isEac3 ? 9 : 8) + (buffer.position() + position)) + 0) >> 4) & 7);
    }

    public static int getAc3SampleCount() {
        return 1536;
    }

    public static int getEac3SampleCount(ByteBuffer buffer) {
        // Top bits of 3 mean six blocks; otherwise bits 5 and 4 index BLOCK_COUNTS, so 0x20 gives
        // 3 blocks and 768 samples.
        int blocks = ((buffer.get(buffer.position() + 4) & 192) >> 6) != 3
                ? BLOCK_COUNTS[(buffer.get(buffer.position() + 4) & 0x30) >> 4] : 6;
        return blocks * 256;
    }
}
