/*
 * Writes a default signature in ChooseSignatureActivity, then checks that a conversation shows it
 * in the send area and that the sent text carries it. setUp prepares the app and drains the main
 * looper. tearDown resets the signature settings and the default SMS package, since these outlive
 * the test. The test adds the signature through the fab and the SignatureEditDialog fragment,
 * makes this app the default SMS package, sends from a conversation and polls the SMS queue for
 * the queued text.
 */
package com.qualezo.lib.ui.settings.sections.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SendQueueCursor;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.SignatureEditDialog;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.convo.ConvoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class ChooseSignatureActivityTest {

    @Before
    public void setUp() {
        TestApp.ready();
        // Drains main-thread work posted while the app was being readied, before any screen opens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The default settings record outlives the test's app.
        SettingKeys.instance.signatureEnabled.set(false);
        // Puts the signature id back to -1 after the test has created a signature.
        SettingKeys.instance.signatureId.set(-1L);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }

    /** A signature written in the settings (for every conversation) is shown in the send area and appended to a sent text. */
    @Test
    public void newDefaultSignatureIsAppendedToSentText() {
        // As the settings home's link opens it: for the default recipients.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSignatureActivity.class)
                .putExtra("contacts", Logger2.toBytes(RecipientList.defaultRecipients));
        ChooseSignatureActivity settings = Robolectric.buildActivity(ChooseSignatureActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The contacts extra holds the default recipients, so the screen should be in default mode
        // and not tied to one conversation.
        assertTrue(settings.isDefaultMode());
        // The first signature is written from the empty screen's "+".
        TestApp.tapThroughWindow(settings.fab);
        // The dialog is found by its fragment tag, the class's own name.
        SignatureEditDialog dialog = (SignatureEditDialog) settings.getSupportFragmentManager().findFragmentByTag(SignatureEditDialog.class.getName());
        dialog.editText.setText("-- Sam");
        TestApp.tapThroughWindow(dialog.getView().findViewById(R.id.ok));
        shadowOf(Looper.getMainLooper()).idle();
        // The signature is already stored at this point, so closing the settings screen leaves it
        // in place.
        settings.finish();

        // This is set only after the signature has been saved, and tearDown clears it again.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        ConvoActivity activity = TestApp.openConversation("+15551234567");
        TextView signature = activity.findViewById(R.id.signature);
        assertEquals(View.VISIBLE, signature.getVisibility());
        assertEquals("-- Sam", signature.getText().toString());

        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("On my way");
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        Cursor queue = MessageDatabase.getInstance().store.getSmsQueue();
        // Polls up to 200 times, with a 10 ms sleep and a looper drain each round. Each round
        // closes the cursor and queries again, because a cursor already read does not show rows
        // added after it.
        for (int i = 0; i < 200 && queue.getCount() == 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            queue.close();
            queue = MessageDatabase.getInstance().store.getSmsQueue();
        }
        assertTrue(queue.moveToFirst());
        // The signature is joined to the typed text with one space: "On my way" and "-- Sam" give
        // "On my way -- Sam".
        assertEquals("On my way -- Sam", queue.getString(SendQueueCursor.TEXT));
        queue.close();
    }
}
