package com.qualezo.lib.ui.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.qualezo.lib.Logger2;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.ui.quick.QuickConvoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntegrationActivityTest {

    /** Job 4: another app's SENDTO smsto: intent opens the conversation popup with the number and the body. */
    @Test
    public void sendToSmsOpensTheConversationWithNumberAndBody() {
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5551234?body=Hello%20there"));
        IntegrationActivity activity = Robolectric.buildActivity(IntegrationActivity.class, sendTo).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(QuickConvoActivity.class.getName(), next.getComponent().getClassName());
        RecipientList participants = Logger2.fromBytes(next.getByteArrayExtra("participants"));
        assertEquals("5551234", participants.first().number);
        ArrayList<ContentSpec> content = next.getParcelableArrayListExtra("content");
        assertEquals("Hello there", content.get(0).text);
        // It stays until the popup closes.
        assertFalse(activity.isFinishing());
    }
}
