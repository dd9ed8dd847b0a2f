/*
 * Robolectric tests of PickContactsActivity's two ways of returning a result. The first sets a
 * result directly and decodes the "picked_contacts" bytes and the "sA" int from the result intent.
 * The second registers a fake contacts provider, opens the recipients picker, ticks both contact
 * rows in the page that has a search field, taps the action bar's OK, and reads the recipients
 * back. The TestApp helpers poll the main looper, tap views and check that a button's word shows
 * under its icon.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.pick.contacts.PickContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ContactsPickerTest {

    /** The contacts picker opens, and picking contacts hands them back to the caller. */
    @Test
    public void pickedContactsGoBackToTheCaller() {
        Intent intent = PickContactsActivity.createPickContactsIntent(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume, so the picker is fully
        // built before its result is set.
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, intent).setup().get();

        RecipientList picked = new RecipientList(new Contact("+15550001111", "+15550001111"));
        // The second argument comes back as the "sA" int extra, checked below.
        picker.setResultAndFinish(picked, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        // The picked list travels as a byte array and is rebuilt with Logger2.fromBytes.
        RecipientList back = Logger2.fromBytes(data.getByteArrayExtra("picked_contacts"));
        assertEquals("+15550001111", back.first().number);
        assertEquals(1, data.getIntExtra("sA", 0));
    }

    /** In the recipients picker, two ticked contacts come back as recipients by the bar's OK (its word shows, as the up button's does). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void okInTheBarReturnsTheTickedContacts() throws InterruptedException {
        TestApp.ready();
        // Registering under ContactsContract.AUTHORITY routes the picker's contact queries to
        // TwoContactsProvider instead of the empty default.
        Robolectric.setupContentProvider(TwoContactsProvider.class, ContactsContract.AUTHORITY);
        Intent intent = PickContactsActivity.createPickRecipientsIntent(RuntimeEnvironment.getApplication());
        PickContactsActivity picker = Robolectric.buildActivity(PickContactsActivity.class, intent).setup().get();
        ActionModeMenu bar = picker.getContentHelper().getActionModeMenu();
        assertTrue(bar.container.isShown());
        assertEquals(picker.getString(R.string.pickrecipients_title), bar.titleView.getText().toString());

        // The contacts page: a search field, then the two contacts.
        ListView list = picker.getSupportFragmentManager().getFragments().stream().map(page -> (ContactsListFragment) page)
                .filter(ContactsListFragment::hasSearchField).findFirst().get().getListView();
        // Three children means the search field row plus both contacts; idleUntil keeps running
        // the looper for up to 5000 ms until the condition holds.
        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 3));
        // Position 0 is the search field, so the two contacts sit at positions 1 and 2.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        View ok = bar.getButton(R.id.ok_button);
        // The OK button only shows once something is ticked, so the test waits up to 1000 ms for
        // it.
        assertTrue(TestApp.idleUntil(1000, ok::isShown));
        assertEquals("OK", ok.getContentDescription().toString());
        assertTrue(TestApp.showsWordUnderIcon(ok));
        assertTrue(TestApp.showsWordUnderIcon(bar.getButton(R.id.up_item)));
        TestApp.tap(ok);
        // Idling the main looper runs the work posted by the tap before the result code is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        RecipientList back = PickContactsActivity.getPickedContacts(shadowOf(picker).getResultIntent());
        // Two rows were ticked, so exactly two recipients must come back.
        assertEquals(2, back.size());
    }

    /** The phone's contacts: two with a mobile number each. */
    public static class TwoContactsProvider extends MmsPipelineTest.EmptyContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any URI other than the phone list falls through to the parent, which answers with no
            // contacts.
            if (!ContactsContract.CommonDataKinds.Phone.CONTENT_URI.equals(uri)) {
                return super.query(uri, projection, selection, selectionArgs, sortOrder);
            }
            // Columns follow the caller's projection, so each row's eleven values must match its
            // order and count, or MatrixCursor.addRow throws IllegalArgumentException.
            MatrixCursor phones = new MatrixCursor(projection);
            phones.addRow(new Object[] {1, 1, 2, "+15550001111", null, "Ann", null, null, 0, "Ann", "ann"});
            phones.addRow(new Object[] {2, 2, 2, "+15550002222", null, "Bob", null, null, 0, "Bob", "bob"});
            return phones;
        }
    }
}
