package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AnimatedSpan;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.common.sendarea.RhsButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The send button under a real finger: touches dispatched through the window, as the screen sends them. */
@RunWith(RobolectricTestRunner.class)
public class SendButtonTouchTest {

    @Before
    public void setUp() {
        TestApp.readyToSend();
    }

    @After
    public void tearDown() {
        TestApp.simRemoved();
    }

    /** A finger tap on send hands the typed text to SmsManager and empties the field. */
    @Test
    public void aFingerTapOnSendSendsTheTypedText() throws Exception {
        ConvoActivity activity = TestApp.openConversation("+15551234567");
        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("Typed and sent by finger");
        shadowOf(Looper.getMainLooper()).idle();

        TestApp.press(activity.findViewById(R.id.rhs_button), 50);
        TestApp.sendQueued();
        assertEquals("Typed and sent by finger",
                String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
        assertEquals("", sendText.getText().toString());
    }

    /** In voice mode a finger held on the button and lifted records a voice note and attaches it. */
    @Test
    public void aHeldFingerInVoiceModeAttachesAVoiceNote() {
        AppPreferences.getInstance().enableVoiceMemosPref.set(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConvoActivity activity = TestApp.openConversation("+15551234567");
        View voice = activity.findViewById(R.id.rhs_button);
        assertTrue(((RhsButton) voice).isSecondSelected());

        TestApp.press(voice, 1500);
        EditText sendText = activity.findViewById(R.id.send_text);
        AnimatedSpan[] attached = sendText.getText().getSpans(0, sendText.length(), AnimatedSpan.class);
        assertEquals(1, attached.length);
        assertEquals("audio/3gpp", attached[0].contentType);
    }
}
