/*
 * Tests ObservingCursorLoader through CountingLoader, whose every load returns a one-row cursor
 * holding the running load count. The listener records each delivered value. settle sleeps and
 * idles the main looper until the loader's loading flag clears, so background loads finish and
 * their results are posted. The tests cover the first delivery and observer setup, a reload on a
 * content change that closes the old cursor, and a reset that cancels a forced load and drops the
 * observer.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CursorLoaderTest {

    static final Uri URI = Uri.parse("content://com.qualezo.test/rows");

    /** Answers a one-row cursor whose value counts the loads. */
    static class CountingLoader extends ObservingCursorLoader<Cursor> {
        final AtomicInteger loads = new AtomicInteger();

        CountingLoader(Context context) {
            super(context);
        }

        @Override
        public Cursor loadCursor() {
            MatrixCursor c = new MatrixCursor(new String[] { "n" });
            // incrementAndGet yields 1 on the first load and 2 on the second, so the delivered
            // values show which load produced them.
            c.addRow(new Object[] { loads.incrementAndGet() });
            return c;
        }

        @Override
        public Uri getNotifyUri() {
            // The observer's onChange in the reload test is fired with this same URI.
            return URI;
        }
    }

    final List<Integer> delivered = new ArrayList<>();
    CountingLoader loader;

    final CursorLoaderBase.ResultListener<Cursor> listener = new CursorLoaderBase.ResultListener<Cursor>() {
        @Override
        public void onLoadComplete(Loader<Cursor> l, Cursor data) {
            // A new cursor sits before its first row, so moveToFirst must come before getInt.
            data.moveToFirst();
            delivered.add(data.getInt(0));
        }
    };

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        loader = new CountingLoader(RuntimeEnvironment.getApplication());
        loader.listener = listener;
    }

    private void settle() throws InterruptedException {
        // Up to 50 rounds of 20 ms, about one second, stopping early once loading is false.
        for (int i = 0; i < 50 && (loader == null || loader.loading); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // One final idle runs anything posted during the last round.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsInTheBackgroundAndDeliversOnTheMainThread() throws Exception {
        loader.startLoading();
        settle();
        assertEquals(1, delivered.size());
        assertEquals(1, (int) delivered.get(0));
        assertNotNull(loader.observer);
    }

    @Test
    public void reloadsWhenTheWatchedContentChanges() throws Exception {
        loader.startLoading();
        settle();
        Cursor first = loader.cursor;

        loader.observer.onChange(false, URI);
        // The flag is set by hand so settle waits for the reload instead of returning at once.
        loader.loading = true;
        settle();

        assertEquals(2, delivered.size());
        assertEquals(2, (int) delivered.get(1));
        // first holds the cursor from load 1, which the reload replaced.
        assertTrue("the replaced cursor is closed", first.isClosed());
    }

    @Test
    public void resetDropsALoadStillRunningAndStopsWatching() throws Exception {
        loader.startLoading();
        settle();

        // forceLoad starts a second load, but the reset right after it means only the first
        // delivery is recorded.
        loader.forceLoad();
        loader.reset();
        settle();

        assertEquals(1, delivered.size());
        assertNull(loader.observer);
    }
}
