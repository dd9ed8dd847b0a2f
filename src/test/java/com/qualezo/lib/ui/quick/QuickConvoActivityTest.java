package com.qualezo.lib.ui.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.Contact;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.convo.BubbleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class QuickConvoActivityTest {

    @Before
    public void setUp() {
        TestApp.ready();
    }

    @After
    public void tearDown() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }


    /** Job 8: the quick reply popup, as a notification opens it, shows the message and sends the typed reply. */
    @Test
    public void quickReplyShowsTheMessageAndSendsTheReply() {
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.receiveSms("+15557654321", "Are you coming?");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());

        RecipientList sender = new RecipientList(new Contact("+15557654321", "+15557654321"));
        Intent open = QuickConvoActivity.createIntent(RuntimeEnvironment.getApplication(), false, sender, true, false, false, null);
        QuickConvoActivity activity = Robolectric.buildActivity(QuickConvoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.showsText(activity.getWindow().getDecorView(), BubbleView.class, "Are you coming?"));
        // The popup's bar (title, done, open app, call...) is on screen, titled with the sender.
        ActionModeMenu bar = activity.getContentHelper().getMenu();
        assertTrue(bar.container.isShown());
        assertEquals("+15557654321", bar.titleView.getText().toString());

        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("Yes, five minutes");
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MessageDatabase.getInstance().store.getSmsQueue().getCount());
        assertEquals("", sendText.getText().toString());
    }
}
