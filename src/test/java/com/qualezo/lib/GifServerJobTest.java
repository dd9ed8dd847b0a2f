/*
 * Runs GiphyActivity against a GifServerStandIn on a free port and checks the category grid's
 * names in order. A search for "happy" must return exactly two ids, and picking one must finish
 * the activity with RESULT_OK and write that GIF's downsampled bytes to the scratch file. A new
 * activity must then list the pick under recents. The server address reaches the app through
 * AppInfo.GIF_SERVER_PROPERTY, set before each test and cleared after it.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.qualezo.lib.ui.common.plus.giphy.GiphyActivity;
import com.qualezo.servers.GifServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The GIF server stand-in's category grid, a search, and picking a found GIF. */
@RunWith(RobolectricTestRunner.class)
public class GifServerJobTest {
    private GifServerStandIn server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed in, and the port actually bound is read back with getPort to build the
        // property.
        server = new GifServerStandIn(0);
        System.setProperty(AppInfo.GIF_SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(AppInfo.GIF_SERVER_PROPERTY);
        server.close();
    }

    @Test
    public void searchListsJustTheMatchingGifsAndPickingOneReturnsIt() throws Exception {
        GiphyActivity activity = Robolectric.buildActivity(GiphyActivity.class).setup().get();

        // The grid shows the names the server lists for the default category.
        TestApp.idleUntil(10000, () -> activity.categoryFragment.getGifCount() > 0);
        List<String> names = new ArrayList<>();
        // Reads the grid adapter's items directly, so the names are compared in display order.
        for (GiphyItem item : activity.categoryFragment.adapter.items) {
            names.add(item.name);
        }
        assertEquals(Arrays.asList("cat", "happy", "dog", "yes", "ok"), names);

        // "happy" tags two of the server's five GIFs.
        activity.search("happy");
        GifPaginator pages = activity.gifsFragment.pageLoader;
        // Waits until no load is pending and the load thread, if one was started, has ended, so
        // the adapter holds the complete result.
        TestApp.idleUntil(10000, () -> !pages.loading && (pages.loadTask == null || !pages.loadTask.isAlive()));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < pages.adapter.getCount(); i++) {
            ids.add(pages.adapter.getItem(i).id);
        }
        assertEquals(Arrays.asList("happy-cat", "happy-dog"), ids);

        // Index 1 is happy-dog, per the order asserted just above.
        ChangeEvent dog = pages.adapter.getItem(1);
        activity.onGifSelected(dog);
        TestApp.idleUntil(10000, activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The bytes handed back are the server's fixed_width_downsampled rendition of happy-dog,
        // compared byte for byte with the current scratch file.
        assertArrayEquals(server.file("happy-dog", "fixed_width_downsampled"),
                Files.readAllBytes(MessageDatabase.getInstance().store.scratchFiles.current.toPath()));

        // The next time, the picked GIF is among the recent ones.
        GiphyActivity again = Robolectric.buildActivity(GiphyActivity.class).setup().get();
        // A fresh activity lists the pick, so it comes from stored recents rather than from the
        // first activity's state.
        again.findViewById(R.id.giphy_recents).performClick();
        GifPaginator recents = again.gifsFragment.pageLoader;
        TestApp.idleUntil(10000, () -> !recents.loading && (recents.loadTask == null || !recents.loadTask.isAlive()));
        assertEquals(1, recents.adapter.getCount());
        assertEquals("happy-dog", recents.adapter.getItem(0).id);
    }
}
