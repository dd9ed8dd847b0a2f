/*
 * Drives PagedCursor against an in-memory source of 450 rows served in pages of 200, counting page
 * queries and change notices. Each test starts loading and then polls with waitFor, which also
 * drains the main looper so that results posted from the background thread reach the cursor. The
 * cursor is closed after every test.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicInteger;

/** The message list's paged cursor: rows come in pages of 200 from a background thread. */
@RunWith(RobolectricTestRunner.class)
public class PagedCursorTest {

    /**
     * 450 rows over pages of 200 make three pages, starting at offsets 0, 200 and 400, and the
     * last one holds 50 rows.
     */
    static final int ROWS = 450;

    final AtomicInteger queries = new AtomicInteger();
    final AtomicInteger changes = new AtomicInteger();
    PagedCursor cursor;

    final PagedCursor.PageSource source = new PagedCursor.PageSource() {
        @Override
        public int getRowCount() {
            return ROWS;
        }

        @Override
        public int getPageSize() {
            return 200;
        }

        @Override
        public Uri getUri() {
            return Uri.parse("content://com.qualezo.test/messages");
        }

        @Override
        public void onDataChanged() {
            changes.incrementAndGet();
        }

        @Override
        public Cursor queryPage(int offset, int count) {
            queries.incrementAndGet();
            MatrixCursor c = new MatrixCursor(new String[] { "_id" });
            // The loop stops at ROWS, so the last page is short: offset 400 with count 200 yields
            // ids 400 to 449. Each _id equals its position, which lets a test check getLong
            // against the row it moved to.
            for (int i = offset; i < Math.min(ROWS, offset + count); i++) {
                c.addRow(new Object[] { (long) i });
            }
            return c;
        }
    };

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // The value the tests expect from a row whose page has not arrived, -1, is the same value
        // as this third argument.
        cursor = new PagedCursor(RuntimeEnvironment.getApplication(), source, -1L);
    }

    @After
    public void tearDown() {
        cursor.close();
    }

    /**
     * Polls up to 200 times at 10 ms, about two seconds, idling the main looper each round so
     * posted work runs. It fails with "timed out" if the condition still does not hold.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void loadsTheFirstPageAndThenTheExactCount() throws Exception {
        cursor.startLoading(false);
        waitFor(() -> cursor.getCount() == ROWS);

        assertTrue(cursor.moveToPosition(5));
        assertEquals(5L, cursor.getLong(0));
        assertTrue(changes.get() > 0);
    }

    @Test
    public void aRowOfAnUnloadedPageReadsAsTheDefaultUntilItsPageArrives() throws Exception {
        cursor.startLoading(false);
        waitFor(() -> cursor.getCount() == ROWS);

        assertTrue(cursor.moveToPosition(310));
        // Row 310 lies in page 1 (310 / 200 rounds down to 1). The test expects that page not yet
        // to be held here, so the row reads -1.
        assertEquals(-1L, cursor.getLong(0));

        waitFor(() -> cursor.findPage(1) != null && cursor.findPage(1).cursor != null);
        assertTrue(cursor.moveToPosition(310));
        assertEquals(310L, cursor.getLong(0));
    }

    @Test
    public void aContentChangeReloadsTheHeldPages() throws Exception {
        cursor.startLoading(false);
        waitFor(() -> cursor.getCount() == ROWS);
        // The count is taken after the first load has settled, so only queries caused by the
        // change below can raise it.
        int before = queries.get();

        cursor.onContentChanged();
        waitFor(() -> queries.get() > before);
    }
}
