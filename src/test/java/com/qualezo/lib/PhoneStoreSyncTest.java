/*
 * Checks that the app's message store and the phone's store stay alike. PhoneStoreProvider plays
 * the phone's store, and TestApp installs the app, resyncs and drives the UI. One test seeds two
 * texts, resyncs and reads the conversation back as text through the app's content provider. The
 * other receives texts, deletes a conversation from the main list's selection bar, and checks that
 * a resync does not bring it back.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The app's store and the phone's message store kept alike. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStoreSyncTest {

    /** The conversation as a text file names the sender of each message, "Me" for a sent one. */
    @Test
    public void conversationFileNamesEachSender() throws Exception {
        TestApp.installed();
        PhoneStoreProvider phone = PhoneStoreProvider.install();
        // Type 1 is a received text and type 2 a sent one, and the two dates are 60 seconds apart.
        phone.addSms("+15557770000", 1, "Are you coming?", 1_700_000_000_000L);
        phone.addSms("+15557770000", 2, "On my way", 1_700_000_060_000L);
        // Pulls the seeded texts into the app's store, which convoOf then searches.
        TestApp.resync();

        long id = convoOf("+15557770000");
        String text;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(MessageContentProvider.getConvoAsEmailUri(id))) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The sender line shows the number in US national form, and the body follows on its own
        // line.
        assertTrue(text, text.contains(" - (555) 777-0000\nAre you coming?\n"));
        assertTrue(text, text.contains(" - Me\nOn my way\n"));
    }

    /**
     * Deleting a conversation from the list's selection bar (the first tap shows the
     * tip with the can's lid open) deletes it from the phone's store too, so a resync keeps it gone.
     */
    @Test
    public void deletedConversationStaysDeletedAfterAResync() throws Exception {
        TestApp.installed();
        PhoneStoreProvider phone = PhoneStoreProvider.install();
        TestApp.receiveSms("+15553330001", "Dinner on Friday?");
        TestApp.receiveSms("+15553330002", "See you there");
        // Waits up to five seconds for both received texts to show up among the phone store's
        // unlocked texts.
        assertTrue(TestApp.idleUntil(5000, () -> phone.bodies(false).containsAll(List.of("Dinner on Friday?", "See you there"))));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BaseRecyclerView list = activity.findViewById(R.id.list);
        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 2));

        // Holding past the long-press timeout selects the row. The assertions below expect the row
        // at index 0 to be the +15553330002 conversation.
        TestApp.press(list.getChildAt(0), ViewConfiguration.getLongPressTimeout() + 100);
        ActionModeMenu bar = activity.getContentHelper().actionMode;
        TestApp.tap(bar.getButton(R.id.delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.showsText(ShadowToast.getLatestToast().getView(), TextView.class, "Tap delete again to confirm"));
        assertTrue(activity.lifecycleDelegate.listController.deleteConfirmation.deleteAnimation.isArmed());
        // The second tap, made while the confirmation is armed, deletes the conversation.
        TestApp.tap(bar.getButton(R.id.delete));
        assertTrue(TestApp.idleUntil(5000, () -> !phone.bodies(false).contains("See you there")));

        TestApp.resync();
        // The unselected conversation survives, and the deleted one is not recreated from the
        // phone's store.
        assertTrue(convoOf("+15553330001") != -1);
        assertEquals(-1, convoOf("+15553330002"));
    }

    /** The app's conversation with this number, or -1. */
    private static long convoOf(String number) {
        MessageCursor2 convo = MessageDatabase.getInstance().store.getConvoByParticipants(new RecipientList(new Contact(number, number)));
        try {
            // The cursor is closed in the finally block, whether or not a row was found.
            return convo.cursor.moveToFirst() ? convo.getId() : -1;
        } finally {
            convo.cursor.close();
        }
    }
}
