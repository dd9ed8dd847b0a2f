package com.qualezo.lib.ui.common.gif;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes a GIF smaller so that it fits a message size limit: it decodes every frame, keeps every
 * n-th one, scales the frames down and reduces their colour precision, and writes a new GIF89a.
 */
public final class GifTranscoder {

    private GifTranscoder() {
    }

    /** The number of images in the GIF file; 0 when it cannot be read as a GIF. */
    public static int getFrameCount(File file) {
        try {
            GifExtractor extractor = new GifExtractor(new GifExtracterReaderImpl(new FileInputStream(file)), null);
            try {
                return extractor.countFrames();
            } finally {
                extractor.release();
            }
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    /**
     * Writes a smaller copy of the GIF at {@code inPath} to {@code outPath}.
     *
     * @param preFetchFactor    the frames are scaled down to 1/preFetchFactor of their width and
     *                          height (each output pixel averages the block it covers)
     * @param samplingFactor    only every samplingFactor-th frame is kept; a kept frame shows for
     *                          the delays of the frames dropped after it, so the playing time stays
     * @param compressiveFactor the lowest compressiveFactor - 1 bits of each colour channel are
     *                          dropped, which gives fewer colours and longer runs for LZW
     * @return false when the input is not a readable GIF or the output cannot be written
     */
    public static boolean resize(String inPath, String outPath, int preFetchFactor, int samplingFactor, int compressiveFactor) {
        GifExtractor extractor;
        try {
            extractor = new GifExtractor(new GifExtracterReaderImpl(new FileInputStream(inPath)), null);
        } catch (FileNotFoundException e) {
            return false;
        }
        if (!extractor.valid) {
            extractor.release();
            return false;
        }
        int scale = Math.max(1, preFetchFactor);
        int keepEvery = Math.max(1, samplingFactor);
        int dropBits = Math.min(7, Math.max(0, compressiveFactor - 1));
        int outWidth = Math.max(1, extractor.width / scale);
        int outHeight = Math.max(1, extractor.height / scale);

        OutputStream out = null;
        boolean ok = false;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outPath));
            writeHeader(out, outWidth, outHeight, extractor.loopCount < 0 ? 0 : extractor.loopCount);
            int[] frame = null;
            int delay = 0;
            int index = 0;
            int written = 0;
            int state;
            while ((state = extractor.decodeNext()) > 0) {
                if (index % keepEvery == 0) {
                    if (frame != null) {
                        writeFrame(out, frame, outWidth, outHeight, delay, dropBits);
                        written++;
                    }
                    frame = scaleDown(extractor.canvas, extractor.width, extractor.height, outWidth, outHeight, scale);
                    delay = 0;
                }
                delay += extractor.frameDelay;
                index++;
            }
            if (frame != null) {
                writeFrame(out, frame, outWidth, outHeight, delay, dropBits);
                written++;
            }
            out.write(0x3B);
            // a GIF broken after some frames still gives the frames read before the break
            ok = written > 0 && (state == 0 || index > 0);
        } catch (IOException | OutOfMemoryError e) {
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ok = false;
                }
            }
            extractor.release();
        }
        return ok;
    }

    /** Averages each scale x scale block (colour weighted by alpha); mostly clear blocks stay clear. */
    private static int[] scaleDown(int[] canvas, int width, int height, int outWidth, int outHeight, int scale) {
        int[] result = new int[outWidth * outHeight];
        for (int oy = 0; oy < outHeight; oy++) {
            for (int ox = 0; ox < outWidth; ox++) {
                long red = 0, green = 0, blue = 0;
                int opaque = 0, total = 0;
                for (int y = oy * scale; y < Math.min(height, (oy + 1) * scale); y++) {
                    for (int x = ox * scale; x < Math.min(width, (ox + 1) * scale); x++) {
                        int c = canvas[y * width + x];
                        total++;
                        if ((c >>> 24) >= 0x80) {
                            opaque++;
                            red += (c >> 16) & 0xFF;
                            green += (c >> 8) & 0xFF;
                            blue += c & 0xFF;
                        }
                    }
                }
                if (opaque == 0 || opaque * 2 < total) {
                    result[oy * outWidth + ox] = 0;
                } else {
                    result[oy * outWidth + ox] = 0xFF000000 | (int) (red / opaque) << 16 | (int) (green / opaque) << 8 | (int) (blue / opaque);
                }
            }
        }
        return result;
    }

    private static void writeHeader(OutputStream out, int width, int height, int loopCount) throws IOException {
        out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        writeShort(out, width);
        writeShort(out, height);
        out.write(0); // no global colour table
        out.write(0); // background index
        out.write(0); // aspect ratio
        // NETSCAPE2.0 application extension: the loop count
        out.write(0x21);
        out.write(0xFF);
        out.write(11);
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(3);
        out.write(1);
        writeShort(out, loopCount);
        out.write(0);
    }

    /**
     * Writes one full-size frame with its own colour table. Channel bits are dropped until at most
     * 255 colours remain, leaving one index for transparency.
     */
    private static void writeFrame(OutputStream out, int[] frame, int width, int height, int delayMs, int dropBits) throws IOException {
        Map<Integer, Integer> palette = new HashMap<>();
        int[] mapped = new int[frame.length];
        boolean transparent;
        int bits = dropBits;
        while (true) {
            palette.clear();
            transparent = false;
            int mask = (0xFF << bits) & 0xFF;
            int channelMask = 0xFF000000 | mask << 16 | mask << 8 | mask;
            boolean fits = true;
            for (int i = 0; i < frame.length; i++) {
                int c = frame[i];
                if ((c >>> 24) < 0x80) {
                    transparent = true;
                    mapped[i] = -1;
                    continue;
                }
                // round to the middle of the dropped range
                int color = bits == 0 ? c : (c & channelMask) | ((1 << bits >> 1) * 0x010101);
                Integer index = palette.get(color);
                if (index == null) {
                    if (palette.size() >= 255) {
                        fits = false;
                        break;
                    }
                    index = palette.size();
                    palette.put(color, index);
                }
                mapped[i] = index;
            }
            if (fits) {
                break;
            }
            bits++;
        }

        int colors = palette.size() + (transparent ? 1 : 0);
        int tableBits = 1;
        while ((1 << tableBits) < colors) {
            tableBits++;
        }
        int transparentIndex = transparent ? palette.size() : 0;
        int[] table = new int[1 << tableBits];
        for (Map.Entry<Integer, Integer> entry : palette.entrySet()) {
            table[entry.getValue()] = entry.getKey();
        }
        byte[] indices = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            indices[i] = (byte) (mapped[i] < 0 ? transparentIndex : mapped[i]);
        }

        // graphic control: delay, disposal (clear to transparent when the frame has holes)
        out.write(0x21);
        out.write(0xF9);
        out.write(4);
        out.write((transparent ? 2 : 1) << 2 | (transparent ? 1 : 0));
        writeShort(out, Math.min(0xFFFF, (delayMs + 5) / 10));
        out.write(transparentIndex);
        out.write(0);

        // image descriptor with a local colour table
        out.write(0x2C);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, width);
        writeShort(out, height);
        out.write(0x80 | (tableBits - 1));
        for (int color : table) {
            out.write((color >> 16) & 0xFF);
            out.write((color >> 8) & 0xFF);
            out.write(color & 0xFF);
        }
        new LzwEncoder(Math.max(2, tableBits)).encode(indices, out);
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /** GIF's variable-length LZW, packed into data sub-blocks of at most 255 bytes. */
    static final class LzwEncoder {
        private final int minCodeSize;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int bitBuffer;
        private int bitCount;

        LzwEncoder(int minCodeSize) {
            this.minCodeSize = minCodeSize;
        }

        void encode(byte[] indices, OutputStream out) throws IOException {
            out.write(minCodeSize);
            int clear = 1 << minCodeSize;
            int endOfInfo = clear + 1;
            int codeSize = minCodeSize + 1;
            int next = clear + 2;
            Map<Integer, Integer> table = new HashMap<>();
            writeCode(out, clear, codeSize);
            if (indices.length > 0) {
                int prefix = indices[0] & 0xFF;
                for (int i = 1; i < indices.length; i++) {
                    int k = indices[i] & 0xFF;
                    int key = prefix << 8 | k;
                    Integer code = table.get(key);
                    if (code != null) {
                        prefix = code;
                        continue;
                    }
                    writeCode(out, prefix, codeSize);
                    if (next < 4096) {
                        table.put(key, next);
                        // the decoder widens its codes once its next free code no longer fits
                        if (next == (1 << codeSize) && codeSize < 12) {
                            codeSize++;
                        }
                        next++;
                    } else {
                        writeCode(out, clear, codeSize);
                        table.clear();
                        codeSize = minCodeSize + 1;
                        next = clear + 2;
                    }
                    prefix = k;
                }
                writeCode(out, prefix, codeSize);
            }
            writeCode(out, endOfInfo, codeSize);
            if (bitCount > 0) {
                addByte(out, bitBuffer & 0xFF);
            }
            flushBlock(out);
            out.write(0);
        }

        private void writeCode(OutputStream out, int code, int size) throws IOException {
            bitBuffer |= code << bitCount;
            bitCount += size;
            while (bitCount >= 8) {
                addByte(out, bitBuffer & 0xFF);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void addByte(OutputStream out, int b) throws IOException {
            block[blockSize++] = (byte) b;
            if (blockSize == 255) {
                flushBlock(out);
            }
        }

        private void flushBlock(OutputStream out) throws IOException {
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }
    }
}
