/*
 * Robolectric tests that keep a conversation open and check that messages arriving afterwards,
 * received or sent, appear as BubbleView text in its list without reopening it. Each test polls
 * with TestApp.idleUntil because the list refreshes asynchronously after the message is stored.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/** The open conversation shows messages stored while it is open, without being opened again. */
@RunWith(RobolectricTestRunner.class)
public class OpenConversationTest {

    @Before
    public void setUp() {
        // The main looper is drained after TestApp.ready() so queued start-up work finishes before
        // a test opens a conversation.
        TestApp.ready();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The default SMS package set by the sending test is cleared here so it does not carry
        // over into other tests.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }

    @Test
    public void smsReceivedFromTheContactShowsInTheOpenList() throws InterruptedException {
        TestApp.receiveSms("+15551234567", "Hello there");
        ConvoActivity activity = TestApp.openConversation("+15551234567");
        View list = activity.findViewById(R.id.messageList);
        assertTrue(TestApp.showsText(list, BubbleView.class, "Hello there"));

        TestApp.receiveSms("+15551234567", "Are you coming?");
        // The second SMS arrives while the activity is open, so the list is polled for up to 3000
        // ms rather than checked once.
        assertTrue(TestApp.idleUntil(3000, () -> TestApp.showsText(list, BubbleView.class, "Are you coming?")));
    }

    /** The first message to a number gives the conversation its stored thread, which the open list then shows. */
    @Test
    public void firstMessageSentShowsInTheOpenList() throws InterruptedException {
        // Sending asks to be the default SMS app first.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        ConvoActivity activity = TestApp.openConversation("+15557654321");
        ((EditText) activity.findViewById(R.id.send_text)).setText("On my way");
        // The looper is idled so the text change is handled before the send tap.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        View list = activity.findViewById(R.id.messageList);
        // The bubble only shows after the stored message gets its thread and the list reloads, so
        // this waits instead of asserting right away.
        assertTrue(TestApp.idleUntil(3000, () -> TestApp.showsText(list, BubbleView.class, "On my way")));
    }
}
