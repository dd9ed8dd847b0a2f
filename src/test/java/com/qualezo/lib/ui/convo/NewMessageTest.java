package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.SendQueueCursor;
import com.qualezo.lib.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {

    @Before
    public void setUp() {
        TestApp.ready();
    }

    @After
    public void tearDown() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }


    /** Job 6: a number typed as recipient of a new message becomes the address the text is sent to. */
    @Test
    public void newMessageGoesToTheTypedNumber() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        ConvoActivity activity = Robolectric.buildActivity(ConvoActivity.class,
                ConvoActivity.newIntent(RuntimeEnvironment.getApplication(), true, null, null, false, -1, false)).setup().get();
        settle();

        assertEquals("New message", ((android.widget.TextView) activity.findViewById(R.id.title)).getText().toString());
        EditText to = activity.findViewById(R.id.searchField);
        to.setText("+15550001111");
        settle();
        to.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();

        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("Hi, new number");
        settle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        settle();

        SendQueueCursor queue = MessageDatabase.getInstance().store.getSmsQueue();
        assertEquals(1, queue.getCount());
        assertTrue(queue.moveToFirst());
        assertEquals("+15550001111", queue.getItem().participants.first().number);
    }
}
