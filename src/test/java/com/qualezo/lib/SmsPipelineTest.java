package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsPipelineTest {

    private static Intent received(String number, String text) {
        return new Intent("onSmsReceived")
                .putExtra("simulatedMessage", true)
                .putExtra("phoneNumber", number)
                .putExtra("message", text)
                .putExtra("date", 1_700_000_000_000L);
    }

    /** Job 13: a received SMS is stored in the conversation with its sender. */
    @Test
    public void receivedSmsIsStoredInItsConversation() {
        shadowOf(Looper.getMainLooper()).idle();
        SmsMessageManager.getInstance().dispatchAction(received("+15551234567", "Hello there"));

        MessageStore store = MessageDatabase.getInstance().store;
        MessageCursor2 convo = store.getConvoByParticipants(new RecipientList(new Contact("+15551234567", "+15551234567")));
        assertTrue(convo.moveToFirst());
        MessageCursor messages = store.getMessagesForConvo(convo.getId());
        assertTrue(messages.cursor.moveToFirst());
        assertEquals("Hello there", messages.getText());
    }
}
