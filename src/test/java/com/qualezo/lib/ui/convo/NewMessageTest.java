/*
 * Robolectric tests that start a new conversation, pick a recipient and send, then read the result
 * back from the SMS send queue in MessageDatabase. settle() repeatedly runs the main looper, gives
 * real threads time, and moves the looper clock on, so work handed to background threads gets to
 * post its results. centre() draws a view into a bitmap and reads its middle pixel, which lets the
 * tests check that avatars and contact photos are actually drawn. AnnProvider answers phone
 * lookups with a single contact, and its static photo field has to be set before the provider is
 * registered and queried.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.MmsPipelineTest;
import com.qualezo.lib.SendQueueCursor;
import com.qualezo.lib.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;

/**
 * NATIVE graphics mode, set on both tests, is what makes the drawing that centre() reads produce
 * real pixel values.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

    /**
     * TestApp.ready() runs before every test so each one starts from the same app state.
     */
    @Before
    public void setUp() {
        TestApp.ready();
    }

    @After
    public void tearDown() {
        // Sending requires the app to be the default SMS package; it is cleared here so a later
        // test does not inherit that.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }

    /**
     * Each of the ten passes first runs whatever is due, then sleeps 50 ms of real time so other
     * threads can post, then moves the looper clock up to one second to fire delayed messages. In
     * total that is about 500 ms of wall time and up to 10 simulated seconds. If the sleep is
     * interrupted, the interrupt flag is set again and the loop carries on.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }


    /** A number typed as recipient of a new message becomes the address the text is sent to; its chip shows an avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newMessageGoesToTheTypedNumber() throws Exception {
        // Pending main-looper work from setUp is drained before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        ConvoActivity activity = Robolectric.buildActivity(ConvoActivity.class,
                ConvoActivity.newIntent(RuntimeEnvironment.getApplication(), true, null, null, false, -1, false)).setup().get();
        settle();

        assertEquals("New message", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
        EditText to = activity.findViewById(R.id.searchField);
        // The number goes into the search field, and the editor's send action on the next step
        // turns it into the recipient chip.
        to.setText("+15550001111");
        settle();
        to.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        View chipPhoto = activity.findViewById(R.id.contactPhoto);
        // Opaque alpha at the chip photo's centre means an avatar has been drawn there; the check
        // polls for up to 3000 ms because the image loads asynchronously.
        assertTrue(TestApp.idleUntil(3000, () -> Color.alpha(centre(chipPhoto)) == 255));
        assertTrue(TestApp.showsWordUnderIcon(activity.findViewById(com.facebook.R.drawable.abc_popup_background_mtrl_mult)));

        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("Hi, new number");
        settle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        settle();

        // Exactly one queued SMS is expected, and its first participant has to be the number
        // exactly as typed.
        SendQueueCursor queue = MessageDatabase.getInstance().store.getSmsQueue();
        assertEquals(1, queue.getCount());
        assertTrue(queue.moveToFirst());
        assertEquals("+15550001111", queue.getItem().participants.first().number);
    }

    /**
     * Typing a saved contact's number lists the contact with its photo; tapping the row makes
     * it the recipient the text goes to.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void suggestedContactShowsItsPhotoAndTakesTheText() throws Exception {
        // An 80x80 opaque red PNG is written to the cache dir, so a drawn photo shows 0xFFFF0000
        // at its centre.
        Bitmap red = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ann.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo field is static and is set before the provider is registered, since each query
        // reads it.
        AnnProvider.photo = Uri.fromFile(photo).toString();
        Robolectric.setupContentProvider(AnnProvider.class, ContactsContract.AUTHORITY);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        ConvoActivity activity = Robolectric.buildActivity(ConvoActivity.class,
                ConvoActivity.newIntent(RuntimeEnvironment.getApplication(), true, null, null, false, -1, false)).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.searchField)).setText("5550001");
        settle();

        // Below the typed number's own row, the contact's row with the photo drawn in its circle.
        ListView rows = activity.findViewById(R.id.quickContactsList);
        // Row 0 is the typed number's own row, so the contact sits at index 1.
        View ann = rows.getChildAt(1);
        assertEquals("Ann", ((android.widget.TextView) ann.findViewById(R.id.quickcontact_name)).getText().toString());
        View photoView = ann.findViewById(R.id.quickcontact_photo);
        assertTrue(TestApp.idleUntil(3000, () -> centre(photoView) == 0xFFFF0000));

        // The row's real position and id are passed so the click goes to the list's item-click
        // handling.
        rows.performItemClick(ann, 1, rows.getItemIdAtPosition(1));
        settle();
        ((EditText) activity.findViewById(R.id.send_text)).setText("Hi Ann");
        settle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        settle();
        SendQueueCursor queue = MessageDatabase.getInstance().store.getSmsQueue();
        assertTrue(queue.moveToFirst());
        // The recipient becomes the contact's stored number, not the partial text that was typed.
        assertEquals("+15550001111", queue.getItem().participants.first().number);
    }

    /**
     * The view is drawn at its laid-out size, so it needs non-zero width and height, because
     * createBitmap rejects 0. For an 80x80 view the pixel read is (40, 40). The result is a packed
     * ARGB int.
     */
    private static int centre(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** The phone's contacts: Ann, with a photo, matches any search. */
    public static class AnnProvider extends MmsPipelineTest.EmptyContactsProvider {
        /**
         * This is the file URI string of the photo, which each query copies into the returned row.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any URI under the phone content URI, including paths that extend it, gets Ann's row;
            // every other URI goes to the parent provider.
            if (!uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
            // MatrixCursor.addRow throws if the row length differs from the column count, so the
            // caller's projection must list exactly these eleven columns in this order.
            MatrixCursor phones = new MatrixCursor(projection);
            phones.addRow(new Object[] {1, 1, 2, "+15550001111", null, "Ann", photo, null, 0, "Ann", "ann"});
            return phones;
        }
    }
}
