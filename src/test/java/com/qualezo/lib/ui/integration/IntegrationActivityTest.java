/*
 * Checks how IntegrationActivity turns intents from other apps into a QuickConvoActivity launch.
 * An smsto: SENDTO intent carries the number and the body into the started intent's extras. An
 * image SEND intent opens a popup whose text field holds the picture. The second test then sends
 * from that popup and checks that the field clears and that the recipient keeps no snippet.
 */
package com.qualezo.lib.ui.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AnimatedSpan;
import com.qualezo.lib.Contact;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.MmsPipelineTest;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.quick.QuickConvoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntegrationActivityTest {

    /** Another app's SENDTO smsto: intent opens the conversation popup with the number and the body. */
    @Test
    public void sendToSmsOpensTheConversationWithNumberAndBody() {
        // The body is URL-encoded in the query, and the expected "Hello there" requires it
        // decoded, with %20 turned into a space.
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5551234?body=Hello%20there"));
        IntegrationActivity activity = Robolectric.buildActivity(IntegrationActivity.class, sendTo).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(QuickConvoActivity.class.getName(), next.getComponent().getClassName());
        // The participants travel as a byte array, which Logger2.fromBytes turns back into a
        // RecipientList.
        RecipientList participants = Logger2.fromBytes(next.getByteArrayExtra("participants"));
        assertEquals("5551234", participants.first().number);
        // The body arrives as the first ContentSpec of the parcelable list extra.
        ArrayList<ContentSpec> content = next.getParcelableArrayListExtra("content");
        assertEquals("Hello there", content.get(0).text);
        // It stays until the popup closes.
        assertFalse(activity.isFinishing());
    }

    /** A picture shared by another app shows in the popup's field; once sent, the field is empty and no draft stays. */
    @Test
    public void sharedPictureShowsAndLeavesNoDraftOnceSent() throws Exception {
        TestApp.installed();
        // With an empty contacts provider, the typed number matches no stored contact, and the
        // suggestion wait below expects exactly one entry.
        Robolectric.setupContentProvider(MmsPipelineTest.EmptyContactsProvider.class, ContactsContract.AUTHORITY);
        // Registers the app as the default SMS package before the popup is built and the send
        // runs.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300x200 PNG written to the app cache and shared by file URI as EXTRA_STREAM.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        IntegrationActivity integration = Robolectric.buildActivity(IntegrationActivity.class, share).create().get();
        QuickConvoActivity popup = Robolectric.buildActivity(QuickConvoActivity.class, shadowOf(integration).getNextStartedActivity()).setup().get();
        EditText sendText = popup.findViewById(R.id.send_text);
        // The picture sits in the text as an AnimatedSpan whose drawable loads asynchronously, so
        // the test waits for it before sending.
        AnimatedSpan picture = sendText.getText().getSpans(0, sendText.length(), AnimatedSpan.class)[0];
        assertTrue(TestApp.idleUntil(3000, () -> picture.drawable != null));

        EditText to = popup.findViewById(R.id.searchField);
        to.setText("+15550001111");
        ListView suggestions = popup.findViewById(R.id.quickContactsList);
        assertTrue(TestApp.idleUntil(3000, () -> suggestions.getAdapter().getCount() == 1));
        // The send action on the recipient field commits the typed number, and idling lets that
        // settle before the send button is tapped.
        to.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(popup.findViewById(R.id.rhs_button));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", sendText.getText().toString());
        // A null snippet for that recipient list is the test's sign that no draft was kept after
        // sending.
        assertNull(MessageDatabase.getInstance().getSnippet(new RecipientList(new Contact("+15550001111", "+15550001111"))));
    }
}
