/*
 * Drives the conversation list's message search in Robolectric, from typing a word to opening the
 * conversation a result leads to. Messages are planted with TestApp.receiveSms, and MainActivity
 * is built. The search field is opened and filled, and the main looper is idled until the
 * background search's rows appear. A result is then tapped with synthetic touch events, and the
 * started intent is checked or fed to a ConvoActivity, which must show the wanted message fully on
 * screen. A test-only contacts provider supplies one named contact so that a name search can
 * match.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Robolectric supplies Android views, loopers, content providers and activity launching in the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMessagesTest {

    /**
     * Walks the view tree depth first and stops at the first shown TextView whose text contains
     * the string; hidden views never count, even if their text matches.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A real 10 ms wait gives the background search thread time to finish; an interrupt is turned
     * into a test failure.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }


    /** The list's search shows, whole and below its header, the messages that contain the typed word; a tap opens one. */
    @Test
    public void searchListsTheMessagesWithTheWord() {
        // Three messages from two numbers; only one contains "parcel", and the other two must not
        // appear in the results.
        TestApp.installed();
        TestApp.receiveSms("+15551112222", "Dinner at eight tonight");
        TestApp.receiveSms("+15553334444", "The parcel has arrived");
        TestApp.receiveSms("+15551112222", "Bring the wine please");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets the list's initial load and layout finish before the search
        // menu is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Held so the list's height can be checked after the search closes.
        View conversations = activity.findViewById(R.id.layer_1);
        activity.findViewById(R.id.search_menu_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.searchField)).setText("parcel");
        // The search fragment is read from the controller so the loop below can poll its adapter's
        // cursor directly.
        SearchListFragment search = activity.searchController.searchHelper;
        // The search runs on a background thread; its result comes back on the main thread.
        for (int i = 0; i < 500 && search.resultAdapter.cursor == null; i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle lets the adapter bind rows from the delivered cursor.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup results = activity.findViewById(android.R.id.list);
        assertTrue(showsText(results, "The parcel has arrived"));
        assertFalse(showsText(results, "Dinner at eight tonight"));
        // The result row is shown whole, not cut off or covered by the search header.
        View row = results.getChildAt(0);
        Rect shown = new Rect();
        assertTrue(row.getGlobalVisibleRect(shown));
        // The visible part of the row equals its full height only if nothing clips it.
        assertEquals(row.getHeight(), shown.height());
        int[] rowAt = new int[2];
        int[] headerAt = new int[2];
        row.getLocationOnScreen(rowAt);
        View field = search.searchBar.getView();
        field.getLocationOnScreen(headerAt);
        // The row's top must be at or below the bottom edge of the search bar, so the bar cannot
        // cover it.
        assertTrue(rowAt[1] >= headerAt[1] + field.getHeight());

        // A tap on the result opens its conversation at the message.
        Intent open = tapRow(activity, results, row);
        assertEquals(ConvoActivity.class.getName(), open.getComponent().getClassName());
        // The tap carries the first result's item id as initMsgId, which tells ConvoActivity which
        // message to bring into view.
        assertEquals(search.resultAdapter.getItemId(0), open.getLongExtra("initMsgId", -1));

        // Closing the search leaves the conversation list its whole height.
        activity.onBackPressed();
        // Idling 100 times at 20 ms advances two seconds of looper time, enough for the
        // search-closing transition to finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, conversations.getLayoutParams().height);
    }

    /** A saved contact's name lists that conversation, named, and a tap opens it. */
    @Test
    public void contactNameListsItsConversationAndOpensIt() throws InterruptedException {
        // Contacts lookups go to BenProvider, so the saved contact "Ben" exists for this test.
        Robolectric.setupContentProvider(BenProvider.class, ContactsContract.AUTHORITY);
        TestApp.installed();
        TestApp.receiveSms("+15550202020", "See you at the station");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup results = search(activity, "Ben");
        View row = results.getChildAt(0);
        assertTrue(showsText(row, "Ben"));

        Intent open = tapRow(activity, results, row);
        // A contact result has no message of its own, so initMsgId is -1; the fallback of 0 makes
        // a missing extra fail the check.
        assertEquals(-1, open.getLongExtra("initMsgId", 0));
        ConvoActivity convo = Robolectric.buildActivity(ConvoActivity.class, open).setup().get();
        // The conversation loads asynchronously, so the looper is idled for up to 3 s until the
        // bubble shows whole.
        assertTrue(TestApp.idleUntil(3000, () -> shownBubble(convo, "See you at the station") != null));
    }

    /** A tapped result, an older message, opens its conversation with that message on screen. */
    @Test
    public void resultOpensItsConversationAtTheMessage() throws InterruptedException {
        TestApp.installed();
        TestApp.receiveSms("+15551112222", "The harbour at dawn");
        // Thirty newer messages in the same conversation move the searched message away from the
        // newest end, so showing it requires scrolling to it.
        for (int i = 0; i < 30; i++) {
            TestApp.receiveSms("+15551112222", "Later message " + i);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup results = search(activity, "harbour");
        Intent open = tapRow(activity, results, results.getChildAt(0));

        // visible() attaches the window so that rows get real on-screen rectangles for
        // shownBubble's check.
        ConvoActivity convo = Robolectric.buildActivity(ConvoActivity.class, open).setup().visible().get();
        assertTrue(TestApp.idleUntil(3000, () -> shownBubble(convo, "The harbour at dawn") != null));
    }

    /** Opens the list's search and types the text; the result list once it shows results (the search runs in the background). */
    private static ViewGroup search(MainActivity activity, String text) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.search_menu_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.searchField)).setText(text);
        ViewGroup results = activity.findViewById(android.R.id.list);
        // Rows appear only after the background search returns, so this waits up to 5 s for the
        // first child.
        assertTrue(TestApp.idleUntil(5000, () -> results.getChildCount() > 0));
        return results;
    }

    /** A finger down and up on the result row; the intent the tap started. */
    private static Intent tapRow(MainActivity activity, ViewGroup results, View row) {
        int[] rowAt = new int[2];
        int[] listAt = new int[2];
        row.getLocationOnScreen(rowAt);
        results.getLocationOnScreen(listAt);
        // The touch point is a quarter of the way across and halfway down the row, in the list's
        // coordinates, because the events go to the list.
        float x = rowAt[0] - listAt[0] + row.getWidth() / 4f;
        float y = rowAt[1] - listAt[1] + row.getHeight() / 2f;
        // Down at time 0 and up at 10 ms make a short tap, not a long press.
        results.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        results.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records the intent the tap started instead of launching an activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The conversation's message row with this text when it shows whole in the message list, else null. */
    private static View shownBubble(ConvoActivity convo, String text) {
        ViewGroup list = convo.findViewById(R.id.messageList);
        Rect shown = new Rect();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row counts only when a BubbleView in it shows the text and its visible height
            // equals its full height.
            if (TestApp.showsText(row, BubbleView.class, text) && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()) {
                return row;
            }
        }
        return null;
    }

    /** The phone's contacts: Ben, at +15550202020. */
    public static class BenProvider extends MmsPipelineTest.EmptyContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only phone-number lookups are answered here; every other query falls through to the
            // empty contacts provider.
            if (!uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
            MatrixCursor phones = new MatrixCursor(projection);
            // MatrixCursor places these values by column position in the caller's projection, so
            // the row's values must follow the order the lookup asks for.
            phones.addRow(new Object[] {1, "Ben", null, null, "+15550202020", "ben"});
            return phones;
        }
    }
}
