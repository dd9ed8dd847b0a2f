package com.qualezo.lib.ui.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.Contact;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SmsMessageManager;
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

    private static boolean showsText(View view, String text) {
        if (view instanceof BubbleView && text.equals(((BubbleView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Job 8: the quick reply popup, as a notification opens it, shows the message and sends the typed reply. */
    @Test
    public void quickReplyShowsTheMessageAndSendsTheReply() {
        shadowOf(Looper.getMainLooper()).idle();
        SmsMessageManager.getInstance().dispatchAction(new Intent("onSmsReceived").putExtra("simulatedMessage", true)
                .putExtra("phoneNumber", "+15557654321").putExtra("message", "Are you coming?")
                .putExtra("date", System.currentTimeMillis()));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());

        RecipientList sender = new RecipientList(new Contact("+15557654321", "+15557654321"));
        Intent open = QuickConvoActivity.createIntent(RuntimeEnvironment.getApplication(), false, sender, true, false, false, null);
        QuickConvoActivity activity = Robolectric.buildActivity(QuickConvoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(activity.getWindow().getDecorView(), "Are you coming?"));
        // The popup's bar (title, done, open app, call...) is on screen, titled with the sender.
        ActionModeMenu bar = activity.getContentHelper().getMenu();
        assertTrue(bar.container.isShown());
        assertEquals("+15557654321", bar.titleView.getText().toString());

        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("Yes, five minutes");
        shadowOf(Looper.getMainLooper()).idle();
        View send = activity.findViewById(R.id.rhs_button);
        int[] at = new int[2];
        send.getLocationOnScreen(at);
        float x = at[0] + send.getWidth() / 2f;
        float y = at[1] + send.getHeight() / 2f;
        send.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        send.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MessageDatabase.getInstance().store.getSmsQueue().getCount());
        assertEquals("", sendText.getText().toString());
    }
}
