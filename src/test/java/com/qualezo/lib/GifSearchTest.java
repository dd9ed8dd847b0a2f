/*
 * Runs GiphyActivity against a local HttpServer that answers category, search and file requests. A
 * search for "cats" must be paged by offset, the GIF too large for an MMS must be left out, and
 * picking the remaining GIF must finish the activity with a result and record the GIF among
 * recents. The server URL reaches the app through the AppInfo.GIF_SERVER_PROPERTY system property,
 * set before each test and cleared after it. Search queries for "cats" are recorded so the test
 * can check which offsets were asked for.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qualezo.lib.ui.common.plus.giphy.GiphyActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Searching GIFs on the GIF server (a local one here) and picking one for an MMS. */
@RunWith(RobolectricTestRunner.class)
public class GifSearchTest {
    /**
     * Bound to port 0 in startServer, so the system picks a free port; base holds the URL built
     * from the port read back.
     */
    private HttpServer server;
    private String base;
    /** The searches for "cats"; the category grid also searches, for its thumbnails. */
    private final List<String> searches = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/v1/gifs/categories/", exchange -> send(exchange, "{\"data\":[{\"name\":\"happy\"}],"
                + "\"pagination\":{\"total_count\":1,\"count\":1,\"offset\":0}}"));
        // Handlers run on the server's own thread while the test thread reads searches, hence the
        // CopyOnWriteArrayList. A query with offset=0 gets both GIFs, and any later offset gets an
        // empty page that still reports total_count 2.
        server.createContext("/v1/gifs/search", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (query.startsWith("q=cats&")) {
                searches.add(query);
            }
            // Two results in all, both on the first page.
            send(exchange, query.contains("&offset=0&")
                    ? "{\"data\":[" + gif("small", 5000) + "," + gif("huge", 50000000) + "],"
                            + "\"pagination\":{\"total_count\":2,\"count\":2,\"offset\":0}}"
                    : "{\"data\":[],\"pagination\":{\"total_count\":2,\"count\":0,\"offset\":2}}");
        });
        // A HEAD answers the length named after the "-" of the file; a GET gets a one-pixel GIF.
        server.createContext("/files/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // For "/files/small-5000.gif" the text between the last "-" and the last "." is 5000,
            // so the file name itself declares a 5000-byte length.
            int length = Integer.parseInt(path.substring(path.lastIndexOf('-') + 1, path.lastIndexOf('.')));
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Length", Integer.toString(length));
                exchange.sendResponseHeaders(200, length);
                exchange.close();
            } else {
                byte[] gif = onePixelGif();
                exchange.sendResponseHeaders(200, gif.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(gif);
                }
            }
        });
        server.start();
        // Set here, before any test builds the activity, so the app's GIF requests go to base.
        System.setProperty(AppInfo.GIF_SERVER_PROPERTY, base);
    }

    @After
    public void stopServer() {
        // Cleared so that later tests never point at this stopped server.
        System.clearProperty(AppInfo.GIF_SERVER_PROPERTY);
        server.stop(0);
    }

    /**
     * Describes one result whose file URLs name their own lengths: the still is 100, the original
     * is size*2 and the downsampled rendition is size. For "huge" that gives 100000000 and
     * 50000000, both too large for an MMS; for "small" it gives 10000 and 5000.
     */
    private String gif(String id, int size) {
        String url = base + "/files/" + id + "-";
        return "{\"id\":\"" + id + "\",\"images\":{"
                + "\"fixed_width_still\":{\"url\":\"" + url + "100.gif\"},"
                + "\"original\":{\"url\":\"" + url + (size * 2) + ".gif\"},"
                + "\"fixed_width_downsampled\":{\"url\":\"" + url + size + ".gif\"}}}";
    }

    /**
     * A real 1×1 GIF written by ImageIO, so the body of a GET decodes as an image.
     */
    private static byte[] onePixelGif() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "gif", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void searchListsTheGifsThatFitAnMmsAndPickReturnsOne() throws Exception {
        GiphyActivity activity = Robolectric.buildActivity(GiphyActivity.class).setup().get();

        activity.search("cats");
        GifPaginator pages = activity.gifsFragment.pageLoader;
        // join waits up to 10000 ms for the load thread to end; idling the main looper then runs
        // the work that thread posted to it.
        pages.loadTask.join(10000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(searches.get(0), searches.get(0).startsWith("q=cats&limit=25&offset=0&"));
        // Reaching the end of the list asks for the next page, after the first one.
        for (String later : searches.subList(1, searches.size())) {
            assertTrue(later, later.startsWith("q=cats&limit=25&offset=2&"));
        }
        // The GIF too large in both renditions for an MMS is left out.
        assertEquals(1, pages.adapter.getCount());
        ChangeEvent small = pages.adapter.getItem(0);
        assertEquals("small", small.id);
        // The downsampled rendition, 5000 bytes by its HEAD answer, is the chosen one, and its
        // file has been downloaded.
        assertSame(small.smallSize, small.chosenSize);
        assertTrue(small.file.isFile());
        // The offset has advanced by the two results of the first page, which is why later
        // requests ask for offset=2.
        assertEquals(2, pages.offset);

        activity.onGifSelected(small);
        // Polls up to 500 times, 10 ms apart, idling the main looper each time, until the activity
        // is finishing.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getData());
        // The picked GIF's id is stored first in the recents preference.
        assertEquals("small", AppPreferences.getInstance().giphyRecentsPref.get().get(0));
    }
}
