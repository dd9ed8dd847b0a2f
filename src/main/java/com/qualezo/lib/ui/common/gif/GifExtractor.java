package com.qualezo.lib.ui.common.gif;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

/**
 * Decodes the frames of a GIF (87a or 89a) as the format specification describes them: the
 * logical screen, global and local colour tables, graphic control extensions (delay, transparency
 * and disposal), interlaced images and the LZW-coded image data. Frames are composited on a
 * canvas of the logical screen size, as a viewer shows them.
 *
 * <p>{@link #extractFrame} hands out a frame scaled down by a power of two so that it still
 * covers the size in the options, with its pixels in the bitmap's memory order (RGBA bytes, that
 * is ABGR in a little-endian int) so {@link Bitmap#copyPixelsFromBuffer} can take them as they
 * are.
 */
public class GifExtractor {

    /** How large the frames handed out need to be; 0 or less means full size. */
    public static class Options {
        public final int maxWidth;
        public final int maxHeight;

        public Options(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    private static final int MAX_CODES = 4096;

    public GifExtracterReaderImpl reader;
    public final Options options;
    /** False when the header or logical screen could not be read. */
    public boolean valid;
    public int width;
    public int height;
    public int sampleSize = 1;
    public int outWidth;
    public int outHeight;
    public int[] globalColorTable;
    /** The NETSCAPE2.0 loop count: 0 loops forever, -1 when the GIF has none. */
    public int loopCount = -1;
    public int firstFramePosition;
    /** Index of the frame the next {@link #decodeNext} produces. */
    public int nextFrame;
    /** The composited frame, ARGB, width x height. */
    public int[] canvas;
    /** Delay of the last decoded frame, in milliseconds. */
    public int frameDelay;

    // graphic control of the image that comes next
    private int pendingDisposal;
    private int pendingDelay;
    private int pendingTransparent = -1;

    // disposal of the last drawn image, applied before the next one is drawn
    private int lastDisposal;
    private int lastX, lastY, lastWidth, lastHeight;
    private int[] savedCanvas;

    private final short[] prefix = new short[MAX_CODES];
    private final byte[] suffix = new byte[MAX_CODES];
    private final byte[] pixelStack = new byte[MAX_CODES + 1];
    private byte[] indices;

    // sub-block reading state of the LZW data
    private int blockRemaining;
    private boolean blocksEnded;

    public GifExtractor(GifExtracterReaderImpl reader, Options options) {
        this.reader = reader;
        this.options = options;
        readHeader();
    }

    private void readHeader() {
        GifExtracterReaderImpl r = reader;
        if (r.length() < 13 || r.readByte() != 'G' || r.readByte() != 'I' || r.readByte() != 'F') {
            valid = false;
            return;
        }
        r.skip(3); // version, "87a" or "89a"
        width = r.readShort();
        height = r.readShort();
        int packed = r.readByte();
        r.readByte(); // background colour index: disposal to background clears to transparent
        r.readByte(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            globalColorTable = readColorTable(2 << (packed & 7));
        }
        valid = width > 0 && height > 0 && !r.overrun;
        firstFramePosition = r.position;
        if (valid) {
            int maxWidth = options == null ? 0 : options.maxWidth;
            int maxHeight = options == null ? 0 : options.maxHeight;
            sampleSize = 1;
            if (maxWidth > 0 && maxHeight > 0) {
                // largest power of two that keeps both sides at least the wanted size
                while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
                    sampleSize *= 2;
                }
            }
            outWidth = (width + sampleSize - 1) / sampleSize;
            outHeight = (height + sampleSize - 1) / sampleSize;
        }
    }

    private int[] readColorTable(int size) {
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            int red = reader.readByte();
            int green = reader.readByte();
            int blue = reader.readByte();
            table[i] = 0xFF000000 | (red << 16) | (green << 8) | blue;
        }
        return table;
    }

    /** A bitmap of the output size, or null when the GIF is invalid or memory runs out. */
    public Bitmap createBitmap() {
        if (!valid) {
            return null;
        }
        try {
            return Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** An array-backed buffer holding one frame of the bitmap, or null. */
    public IntBuffer createBuffer(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            return IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Puts frame {@code index} into {@code pixels}. On return {@code result[0]} is 1 when a frame
     * was produced, then {@code result[1]} is its index and {@code result[2]} its delay in
     * milliseconds; it is 0 when the GIF has no frame with that index. Returns false when the data
     * is broken before the first frame could be read. A GIF broken after some frames ends there.
     */
    public boolean extractFrame(int index, int[] result, int[] pixels) {
        result[0] = 0;
        if (!valid || reader == null) {
            return false;
        }
        if (index < nextFrame) {
            rewind();
        }
        while (nextFrame <= index) {
            int state = decodeNext();
            if (state < 0) {
                return nextFrame > 0;
            }
            if (state == 0) {
                return true;
            }
        }
        copyOut(pixels);
        result[0] = 1;
        result[1] = index;
        result[2] = frameDelay;
        return true;
    }

    /** Writes the canvas, scaled down by the sample size, in bitmap memory order. */
    private void copyOut(int[] pixels) {
        int sample = sampleSize;
        int out = 0;
        for (int y = 0; y < outHeight; y++) {
            int row = y * sample * width;
            for (int x = 0; x < outWidth; x++) {
                int c = canvas[row + x * sample];
                // ARGB to ABGR: swap red and blue
                pixels[out++] = (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16);
            }
        }
    }

    /** Back to before the first frame, with an empty canvas. */
    public void rewind() {
        reader.seek(firstFramePosition);
        nextFrame = 0;
        canvas = null;
        savedCanvas = null;
        lastDisposal = 0;
        pendingDisposal = 0;
        pendingDelay = 0;
        pendingTransparent = -1;
    }

    /**
     * Decodes the next frame onto {@link #canvas}. Returns 1 for a frame, 0 at the end of the GIF
     * and -1 for broken data.
     */
    public int decodeNext() {
        if (!valid || reader == null) {
            return -1;
        }
        if (canvas == null) {
            canvas = new int[width * height];
        }
        GifExtracterReaderImpl r = reader;
        while (true) {
            if (r.remaining() <= 0) {
                return 0;
            }
            int code = r.readByte();
            switch (code) {
                case 0x21:
                    readExtension();
                    break;
                case 0x2C:
                    if (!readImage()) {
                        return -1;
                    }
                    nextFrame++;
                    return 1;
                case 0x3B:
                    return 0;
                case 0x00:
                    // stray padding between blocks
                    break;
                default:
                    return -1;
            }
            if (r.overrun) {
                return -1;
            }
        }
    }

    private void readExtension() {
        GifExtracterReaderImpl r = reader;
        int label = r.readByte();
        if (label == 0xF9) {
            int size = r.readByte();
            int packed = r.readByte();
            pendingDelay = r.readShort();
            int transparentIndex = r.readByte();
            pendingDisposal = (packed >> 2) & 7;
            pendingTransparent = (packed & 1) != 0 ? transparentIndex : -1;
            r.skip(Math.max(0, size - 4));
            r.skipSubBlocks();
        } else if (label == 0xFF) {
            int size = r.readByte();
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < size; i++) {
                id.append((char) r.readByte());
            }
            if ("NETSCAPE2.0".contentEquals(id) || "ANIMEXTS1.0".contentEquals(id)) {
                int blockSize = r.readByte();
                while (blockSize > 0 && !r.overrun) {
                    int start = r.position;
                    if (blockSize >= 3 && r.readByte() == 1) {
                        loopCount = r.readShort();
                    }
                    r.seek(start + blockSize);
                    blockSize = r.readByte();
                }
            } else {
                r.skipSubBlocks();
            }
        } else {
            r.skipSubBlocks();
        }
    }

    private boolean readImage() {
        GifExtracterReaderImpl r = reader;
        int ix = r.readShort();
        int iy = r.readShort();
        int iw = r.readShort();
        int ih = r.readShort();
        int packed = r.readByte();
        int[] table = globalColorTable;
        if ((packed & 0x80) != 0) {
            table = readColorTable(2 << (packed & 7));
        }
        boolean interlaced = (packed & 0x40) != 0;
        if (table == null || r.overrun) {
            return false;
        }

        applyLastDisposal();
        int disposal = pendingDisposal;
        if (disposal == 3) {
            savedCanvas = canvas.clone();
        }

        int count = iw * ih;
        if (indices == null || indices.length < count) {
            indices = new byte[count];
        }
        int decoded = decodeLzw(count);
        if (decoded < 0) {
            return false;
        }

        int transparent = pendingTransparent;
        int[] canvas = this.canvas;
        int pass = 0;
        int step = interlaced ? 8 : 1;
        int line = 0;
        for (int row = 0; row < ih; row++) {
            int y = iy + line;
            if (y < height) {
                int from = row * iw;
                int end = Math.min(from + iw, decoded);
                int dest = y * width + ix;
                int limit = Math.min(iw, width - ix);
                for (int i = from, x = 0; i < end && x < limit; i++, x++) {
                    int index = indices[i] & 0xFF;
                    if (index != transparent) {
                        canvas[dest + x] = table[index];
                    }
                }
            }
            line += step;
            if (interlaced) {
                // passes: every 8th row from 0, every 8th from 4, every 4th from 2, every 2nd from 1
                while (line >= ih && pass < 3) {
                    pass++;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
            }
        }

        lastDisposal = disposal;
        lastX = ix;
        lastY = iy;
        lastWidth = iw;
        lastHeight = ih;
        // a delay of 0 or 1 hundredths is shown as a tenth of a second, as browsers do
        frameDelay = pendingDelay <= 1 ? 100 : pendingDelay * 10;
        pendingDisposal = 0;
        pendingDelay = 0;
        pendingTransparent = -1;
        return true;
    }

    private void applyLastDisposal() {
        if (lastDisposal == 2) {
            int right = Math.min(lastX + lastWidth, width);
            int bottom = Math.min(lastY + lastHeight, height);
            for (int y = lastY; y < bottom; y++) {
                for (int x = lastX; x < right; x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (lastDisposal == 3 && savedCanvas != null) {
            System.arraycopy(savedCanvas, 0, canvas, 0, canvas.length);
        }
        lastDisposal = 0;
    }

    private int nextDataByte() {
        if (blocksEnded) {
            return -1;
        }
        if (blockRemaining == 0) {
            blockRemaining = reader.readByte();
            if (blockRemaining == 0 || reader.overrun) {
                blocksEnded = true;
                return -1;
            }
        }
        blockRemaining--;
        int b = reader.readByte();
        if (reader.overrun) {
            blocksEnded = true;
            return -1;
        }
        return b;
    }

    /** Decodes up to count colour indices; returns how many, or -1 when the code size is bad. */
    private int decodeLzw(int count) {
        int minCodeSize = reader.readByte();
        if (minCodeSize < 1 || minCodeSize > 11) {
            return -1;
        }
        blockRemaining = 0;
        blocksEnded = false;
        int clear = 1 << minCodeSize;
        int endOfInfo = clear + 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0;
            suffix[code] = (byte) code;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int available = clear + 2;
        int oldCode = -1;
        int first = 0;
        int datum = 0;
        int bits = 0;
        int out = 0;
        byte[] indices = this.indices;

        decoding:
        while (out < count) {
            while (bits < codeSize) {
                int b = nextDataByte();
                if (b < 0) {
                    break decoding;
                }
                datum |= b << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>>= codeSize;
            bits -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                oldCode = -1;
                continue;
            }
            if (code == endOfInfo) {
                break;
            }
            if (oldCode == -1) {
                if (code >= clear) {
                    break;
                }
                indices[out++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }
            int inCode = code;
            int top = 0;
            if (code >= available) {
                if (code > available) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                code = oldCode;
            }
            while (code >= clear) {
                pixelStack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            pixelStack[top++] = (byte) first;
            if (available < MAX_CODES) {
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < MAX_CODES) {
                    codeSize++;
                    codeMask += available;
                }
            }
            oldCode = inCode;
            while (top > 0 && out < count) {
                indices[out++] = pixelStack[--top];
            }
        }
        // skip what is left of the image data, up to its terminator
        if (!blocksEnded) {
            reader.skip(blockRemaining);
            reader.skipSubBlocks();
        }
        return out;
    }

    /** Counts the images of the GIF without decoding them; the read position is kept. */
    public int countFrames() {
        if (!valid || reader == null) {
            return 0;
        }
        GifExtracterReaderImpl r = reader;
        int saved = r.position;
        r.seek(firstFramePosition);
        int frames = 0;
        scanning:
        while (r.remaining() > 0 && !r.overrun) {
            int code = r.readByte();
            switch (code) {
                case 0x21:
                    r.readByte();
                    r.skipSubBlocks();
                    break;
                case 0x2C:
                    r.skip(8);
                    int packed = r.readByte();
                    if ((packed & 0x80) != 0) {
                        r.skip(3 * (2 << (packed & 7)));
                    }
                    r.readByte(); // LZW minimum code size
                    r.skipSubBlocks();
                    if (!r.overrun) {
                        frames++;
                    }
                    break;
                case 0x00:
                    break;
                default:
                    break scanning;
            }
        }
        r.seek(saved);
        return frames;
    }

    /** Frees the decoded data; the extractor cannot be used afterwards. */
    public void release() {
        reader = null;
        canvas = null;
        savedCanvas = null;
        indices = null;
        valid = false;
    }
}
