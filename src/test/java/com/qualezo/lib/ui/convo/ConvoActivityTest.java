/*
 * Tests the conversation screen by driving it through the TestApp helpers: an SMS is received, the
 * screen is opened, and the compose field and send button are used. Sending is checked through the
 * database's SMS queue, which a worker thread fills, so the test polls it while draining the main
 * looper. The character counter is checked for both a multipart and a single-part message. The
 * default-SMS-package setting is process-wide, so it is reset after each test.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class ConvoActivityTest {

    @Before
    public void setUp() {
        TestApp.ready();
    }

    @After
    public void tearDown() {
        // Shadow static state outlives a single test; clearing it keeps the next test from
        // starting as the default SMS app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }


    /** The conversation screen shows the thread's messages, and pressing send queues the typed text. */
    @Test
    public void conversationShowsItsMessagesAndSendsTheTypedText() throws InterruptedException {
        // Drains work posted while the app got ready, before the SMS arrives.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.receiveSms("+15551234567", "Hello there");
        // Sending asks to be the default SMS app first.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());

        ConvoActivity activity = TestApp.openConversation("+15551234567");
        assertTrue(TestApp.showsText(activity.findViewById(R.id.messageList), BubbleView.class, "Hello there"));
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.up_item)).getDrawable());

        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("On my way");
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        // The send is stored on a worker thread.
        for (int i = 0; i < 500 && MessageDatabase.getInstance().store.getSmsQueue().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, MessageDatabase.getInstance().store.getSmsQueue().getCount());
        // A successful send empties the compose field.
        assertEquals("", sendText.getText().toString());
    }

    /** With the SMS character counter on, typing shows the characters left and the parts, and it follows the text. */
    @Test
    public void characterCounterFollowsTheTypedText() {
        AppPreferences.getInstance().smsCharCounterPref.set(true);
        ConvoActivity activity = TestApp.openConversation("+15551234567");
        EditText sendText = activity.findViewById(R.id.send_text);
        TextView counter = activity.findViewById(com.facebook.R.drawable.messenger_bubble_large_white);

        sendText.setText("a".repeat(170));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counter.isShown());
        // 170 characters need two parts; at 153 per part in a multipart GSM 7-bit message, 2 × 153
        // − 170 = 136 remain.
        assertEquals("136/2", counter.getText().toString());

        sendText.setText("On my way");
        shadowOf(Looper.getMainLooper()).idle();
        // "On my way" is 9 characters and fits one 160-character part: 160 − 9 = 151.
        assertEquals("151/1", counter.getText().toString());
    }
}
