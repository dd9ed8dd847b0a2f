/*
 * Tests GIF frame decoding and transcoding against a small embedded two-frame GIF and a non-GIF
 * byte string. The extractor fills a caller's int array with composited canvas pixels and a result
 * array with the frame state and the delay in milliseconds. Frames are composited in order on one
 * canvas, and asking for an earlier frame restarts from empty. The transcoder's output is read
 * back with the same extractor.
 */
package com.qualezo.lib.ui.common.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class GifExtractorTest {
    /**
     * Two frames written by the JDK's GIF writer: an interlaced 8x6 image, left half red and right
     * half blue, shown 0.2 s, then a 2x2 green image at (1,1) over it, shown 0.5 s.
     */
    static final byte[] TWO_FRAMES = Base64.getDecoder().decode(
            "R0lGODlhCAAGAPAAAAAA//8AACH5BAAUAAAALAAAAAAIAAYAQAgXAAMIDACgIICBBA0iNHhwIMOFCh0aDAgAIfkEADIAAAAsAQABAAIAAgCAAP8AAP8ACAYAAQgEEBAAOw==");

    // pixels come in bitmap memory order: ABGR
    static final int RED = 0xFF0000FF;
    static final int BLUE = 0xFFFF0000;
    static final int GREEN = 0xFF00FF00;

    /**
     * Options given as 0, 0 keep the GIF's own 8×6 size in these tests.
     */
    static GifExtractor open(byte[] data, int maxWidth, int maxHeight) {
        return new GifExtractor(new GifExtracterReaderImpl(new ByteArrayInputStream(data)), new GifExtractor.Options(maxWidth, maxHeight));
    }

    @Test
    public void framesAreCompositedInOrderAndTheEndIsReported() {
        GifExtractor extractor = open(TWO_FRAMES, 0, 0);
        // result[0] is 1 while a frame was decoded and 0 past the end; result[2] holds the frame's
        // delay, 200 for 0.2 s.
        int[] result = new int[4];
        // The canvas is row-major, so (x, y) sits at y × 8 + x.
        int[] pixels = new int[8 * 6];

        assertTrue(extractor.extractFrame(0, result, pixels));
        assertEquals(1, result[0]);
        assertEquals(200, result[2]);
        assertEquals(RED, pixels[0]);
        assertEquals(RED, pixels[1 * 8 + 1]);
        assertEquals(BLUE, pixels[5 * 8 + 7]);

        // The 2×2 frame at (1,1) covers only (1,1)..(2,2); the pixels outside it keep the first
        // frame's colours.
        assertTrue(extractor.extractFrame(1, result, pixels));
        assertEquals(500, result[2]);
        assertEquals(GREEN, pixels[1 * 8 + 1]);
        assertEquals(GREEN, pixels[2 * 8 + 2]);
        assertEquals(RED, pixels[0]);
        assertEquals(BLUE, pixels[3 * 8 + 5]);

        // Past the last frame the call still returns true but reports the end through result[0] =
        // 0.
        assertTrue(extractor.extractFrame(2, result, pixels));
        assertEquals(0, result[0]);

        // asking for an earlier frame starts over from an empty canvas
        assertTrue(extractor.extractFrame(0, result, pixels));
        assertEquals(RED, pixels[1 * 8 + 1]);
    }

    @Test
    public void framesAreScaledDownOnlyAsFarAsTheWantedSizeAllows() {
        // Halving 8×6 gives 4×3, which still fits a wanted 4×3. For a wanted width of 5, halving
        // to 4 would fall below it, so the width stays 8.
        assertEquals(4, open(TWO_FRAMES, 4, 3).outWidth);
        assertEquals(8, open(TWO_FRAMES, 5, 3).outWidth);
    }

    @Test
    public void dataThatIsNoGifGivesNoBitmapAndNoFrame() {
        // For bytes without a GIF header, both calls are expected to fail quietly, returning null
        // and false, not throwing.
        GifExtractor extractor = open("not a gif at all".getBytes(), 0, 0);
        assertNull(extractor.createBitmap());
        assertFalse(extractor.extractFrame(0, new int[4], new int[1]));
    }

    @Test
    public void resizeKeepsEveryNthFrameAtAReducedSize() throws Exception {
        File in = File.createTempFile("gifin", ".gif");
        File out = File.createTempFile("gifout", ".gif");
        try (FileOutputStream stream = new FileOutputStream(in)) {
            stream.write(TWO_FRAMES);
        }
        assertEquals(2, GifTranscoder.getFrameCount(in));

        // With these arguments, the two 8×6 frames become one frame at half size.
        assertTrue(GifTranscoder.resize(in.getPath(), out.getPath(), 2, 2, 1));

        assertEquals(1, GifTranscoder.getFrameCount(out));
        // Null options decode at the file's own size.
        GifExtractor resized = new GifExtractor(new GifExtracterReaderImpl(new FileInputStream(out)), null);
        assertEquals(4, resized.width);
        assertEquals(3, resized.height);
        int[] result = new int[4];
        int[] pixels = new int[4 * 3];
        assertTrue(resized.extractFrame(0, result, pixels));
        // the dropped frame's time goes to the kept one
        assertEquals(700, result[2]);
        assertEquals(RED, pixels[0]);
        assertEquals(BLUE, pixels[3]);

        // A missing input file makes resize return false.
        assertFalse(GifTranscoder.resize(new File(in.getParent(), "missing.gif").getPath(), out.getPath(), 2, 1, 1));
        in.delete();
        out.delete();
    }
}
