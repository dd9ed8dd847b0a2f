/*
 * Stand-alone checks of image and media helpers: the thumbnail FileCache, decode sample sizes,
 * image normalizing, request handlers by URI scheme, AAC config parsing, sync-sample lookup,
 * sending a video that cannot be shrunk, ISO 6709 locations, EXIF metadata equality and
 * PCM-to-float conversion.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class ImagesMediaTest {

    /**
     * Writes data to a new file in dir and closes the stream before returning, so the content is
     * on disk for the caller.
     */
    private static File writeFile(File dir, String name, byte[] data) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Thumbnail file cache: put/get round trip, and trimming drops entries older than the lifetime. */
    @Test
    public void fileCacheStoresAndTrimsExpiredEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialised before the FileCache is built, because the test later expects the cache to
        // be listed among the registry's stores.
        CacheRegistry.init(app);
        FileCache cache = new FileCache(app, "test-thumbs", 60_000L);
        File src = writeFile(app.getCacheDir(), "src.bin", new byte[] {1, 2, 3, 4});

        cache.put("fresh", new FileImageSource(src));
        cache.put("old", new FileImageSource(src));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, StreamUtil.readBytes(cache.get("fresh")));
        // Backdates "old" by 120000 ms, twice the 60000 ms lifetime, so trim must drop it while
        // "fresh" stays; setLastModified returns false if the change was not made.
        assertTrue(cache.getFile("old").setLastModified(System.currentTimeMillis() - 120_000L));

        cache.trim();

        assertNull(cache.get("old"));
        assertTrue(cache.getFile("fresh").exists());
        assertTrue(CacheRegistry.getInstance().getStores().contains(cache));
        assertNull(cache.get("never-stored"));
    }

    /** Decoding samples down by powers of two while both requested sides stay covered. */
    @Test
    public void sampleSizeForDecodingKeepsRequestedSizeCovered() {
        // The expected values are the largest power of two that keeps both sides at least the
        // requested size: 4000/4 by 3000/4 is exactly 1000 by 750, while 8 would give only 500
        // wide.
        assertEquals(4, ImageFetchJob.sampleSize(4000, 3000, 1000, 750));
        // At sample 4 the height is 750, which is below 751, so the result falls back to 2.
        assertEquals(2, ImageFetchJob.sampleSize(4000, 3000, 1000, 751));
        // A requested height of 0 is met by any sample, so the width alone decides: 4000/8 is
        // exactly 500.
        assertEquals(8, ImageFetchJob.sampleSize(4000, 3000, 500, 0));
        // No requested size, a request larger than the image, and an empty image each give 1.
        assertEquals(1, ImageFetchJob.sampleSize(4000, 3000, 0, 0));
        assertEquals(1, ImageFetchJob.sampleSize(100, 100, 400, 400));
        assertEquals(1, ImageFetchJob.sampleSize(0, 0, 100, 100));
    }

    /** An image part whose stream cannot be opened is kept as it is, not turned upright. */
    @Test
    public void imageThatCannotBeOpenedIsKeptAsItIs() {
        StreamSource missing = new UriInputSource(null, null);
        // A source built from two nulls cannot be opened, and an equal source must come back.
        assertEquals(missing, DensityUtil.normalize(missing));
    }

    /** Image sources pick their requests by URI scheme. */
    @Test
    public void requestHandlersPickTheirScheme() {
        Application app = RuntimeEnvironment.getApplication();
        Request2 content = new Request2(Uri.parse("content://media/external/images/1"));
        Request2 file = new Request2(Uri.parse("file:///sdcard/a.jpg"));
        Request2 web = new Request2(Uri.parse("https://example.com/a.png"));

        ContentRequestHandler contentHandler = new ContentRequestHandler(app);
        ExifRotatingFileLoader fileLoader = new ExifRotatingFileLoader(app);
        NetworkRequestHandler network = new NetworkRequestHandler(null, null);

        assertTrue(contentHandler.canHandle(content));
        assertFalse(contentHandler.canHandle(file));
        assertTrue(fileLoader.canHandle(file));
        assertFalse(fileLoader.canHandle(content));
        assertTrue(network.canHandle(web));
        // the scheme match is case-sensitive
        assertFalse(network.canHandle(new Request2(Uri.parse("HTTP://example.com/a.png"))));
        // The network handler reports two retries and, with these null arguments, a connected
        // network.
        assertEquals(2, network.getRetryCount());
        assertTrue(network.isNetworkConnected(false, null));
    }

    /** The AAC audio config gives sample rate and channels; SBR gives the extension rate. */
    @Test
    public void aacConfigParsing() throws Exception {
        // Each config is parsed into a Pair whose first value is the sample rate and whose second
        // is the channel count.
        Pair<Integer, Integer> lc = AacUtil.parseAacConfig(new byte[] {0x12, 0x10});
        assertEquals(Integer.valueOf(44100), lc.first);
        assertEquals(Integer.valueOf(2), lc.second);

        Pair<Integer, Integer> heAac = AacUtil.parseAacConfig(new byte[] {0x2B, 0x11, (byte) 0x88});
        assertEquals(Integer.valueOf(48000), heAac.first);
        assertEquals(Integer.valueOf(2), heAac.second);
    }

    /** Sync-sample lookup searches the sorted timestamps for floor and ceiling. */
    @Test
    public void syncSampleLookupAroundATime() {
        // Sync samples are flagged at indices 0 and 3, which are times 0 and 300.
        long[] times = {0, 100, 200, 300, 400};
        int[] flags = {1, 0, 0, 1, 0};
        TrackSamples samples = new TrackSamples(null, new long[5], new int[5], 10, times, flags, 500);

        // Before finds the latest sync sample at or before the time: 250 gives index 0, 300 itself
        // gives 3, and a time before the first sample gives -1.
        assertEquals(0, samples.findSyncSampleBefore(250));
        assertEquals(3, samples.findSyncSampleBefore(300));
        // After finds the first sync sample at or after the time: 250 gives 3, and past 300 there
        // is none, so the result is -1.
        assertEquals(3, samples.findSyncSampleAfter(250));
        // the last sample is flagged by the table itself (0x20000000), not as a sync sample
        assertEquals(-1, samples.findSyncSampleAfter(310));
        assertEquals(-1, samples.findSyncSampleBefore(-5));
    }

    /** A video over the send size limit that no transcode can shrink goes out as it is, not as an empty file. */
    @Test
    public void videoThatCannotBeShrunkIsSentAsItIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 1200000 zero bytes with a registered video/avc track, so the extractor reports a 640×480
        // H.264 video while the file holds no real frames.
        File video = writeFile(app.getCacheDir(), "clip.mp4", new byte[1200000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createVideoFormat("video/avc", 640, 480), new byte[0]);
        Attachment2 attachment = Attachment2.create(app, Uri.fromFile(video), "video/mp4");

        // After the listener is set, the loader's URI must still be the original file, not a
        // shrunk copy.
        attachment.setListener(new ImageLimits(null));

        assertEquals(Uri.fromFile(video), attachment.loader.getUri());
    }

    /** Video locations in ISO 6709 form; anything else gives no location. */
    @Test
    public void videoLocationParsing() {
        // Latitude and longitude are read from the signed components, and a third component such
        // as +030.0 is not in the result. Latitude 95 is out of range, so that string gives null,
        // as do text and null.
        assertArrayEquals(new double[] {37.4219, -122.084}, GeoParser.parse("+37.4219-122.0840/"), 1e-9);
        assertArrayEquals(new double[] {-33.5, 151.25}, GeoParser.parse("-33.5+151.25+030.0/"), 1e-9);
        assertNull(GeoParser.parse("somewhere"));
        assertNull(GeoParser.parse("+95.0+010.0/"));
        assertNull(GeoParser.parse(null));
    }

    /** EXIF metadata equality ignores offset tags but not value changes. */
    @Test
    public void exifMetadataEqualityIgnoresOffsets() {
        ImageMetadata a = new ImageMetadata(ByteOrder.BIG_ENDIAN);
        ImageMetadata b = new ImageMetadata(ByteOrder.BIG_ENDIAN);
        a.ifds[0] = new ExifIfd(0);
        b.ifds[0] = new ExifIfd(0);
        a.ifds[0].setTag(new ExifTag((short) ExifConstants.TAG_ORIENTATION, (short) 3, 1, 6L));
        b.ifds[0].setTag(new ExifTag((short) ExifConstants.TAG_ORIENTATION, (short) 3, 1, 6L));
        // The JPEG interchange format tags differ, 100 against 900, yet a and b stay equal.
        // Changing b's orientation from 6 to 8 then breaks equality.
        a.ifds[0].setTag(new ExifTag((short) ExifConstants.TAG_JPEG_INTERCHANGE_FORMAT, (short) 4, 1, 100L));
        b.ifds[0].setTag(new ExifTag((short) ExifConstants.TAG_JPEG_INTERCHANGE_FORMAT, (short) 4, 1, 900L));
        assertEquals(a, b);

        b.ifds[0].setTag(new ExifTag((short) ExifConstants.TAG_ORIENTATION, (short) 3, 1, 8L));
        assertNotEquals(a, b);
        assertEquals(90, ExifConstants.toRotationDegrees((short) 6));
        assertEquals(0, ExifConstants.toRotationDegrees((short) 2));
    }

    /** High-resolution PCM becomes floats; other encodings are refused. */
    @Test
    public void pcmToFloatConvertsHighResolutionPcmOnly() throws Exception {
        PcmToFloatProcessor processor = new PcmToFloatProcessor();
        try {
            // This encoding is refused by throwing, and the processor must then stay inactive.
            processor.configure(44100, 1, 2);
            org.junit.Assert.fail("16-bit PCM must be refused");
        } catch (AudioProcessor.UnhandledFormatException expected) {
            assertFalse(processor.isActive());
        }
        assertTrue(processor.configure(44100, 1, SdkVersion.ENCODING_PCM_24BIT));
        // Six bytes are two 24-bit samples; each becomes a 4-byte float, so 8 bytes come out and
        // are read back in order.
        processor.queueInput(ByteBuffer.wrap(new byte[] {0, 0, 0x40, 0, 0, (byte) 0xC0}));
        ByteBuffer out = processor.getOutput();
        assertEquals(8, out.remaining());
        assertEquals(0.5f, out.getFloat(), 1e-6f);
        assertEquals(-0.5f, out.getFloat(), 1e-6f);
    }
}
