/*
 * Runs the contact-us screen end to end against a local SupportServerStandIn. Before each test the
 * server is started and its address is put in the AppInfo.SERVER_PROPERTY system property; after
 * the test the property is cleared and the server closed. The test types a message, taps send, and
 * fills the email and name in the SupportContactFragment dialog that opens. It then confirms the
 * dialog, waits for a toast with the sent text, and checks the one ticket the server recorded.
 */
package com.qualezo.lib.ui.settings.sections.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppInfo;
import com.qualezo.lib.SupportContactFragment;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.settings.sections.support.help.ContactUsActivity;
import com.qualezo.servers.SupportServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: contact us sends a ticket with the message and the device details, and says it was sent. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    private SupportServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new SupportServerStandIn(0);
        // The URL takes its port from getPort, not from the 0 passed to the constructor.
        System.setProperty(AppInfo.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        // System properties belong to the whole process, so without this the address would stay
        // set for later tests.
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        server.close();
    }

    @Test
    public void ticketReachesTheServerAndTheAppSaysItWasSent() throws Exception {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertTrue(TestApp.showsText(activity.getWindow().getDecorView(), TextView.class, activity.getString(R.string.settings_support_contact_us_title)));
        activity.contactUsItem.messageField.setText("The app forgets my signature.");
        activity.contactUsItem.sendButton.performClick();
        // The condition is never true, so this waits the whole 1000 limit before the dialog is
        // looked up.
        TestApp.idleUntil(1000, () -> false);
        // The dialog is found by a tag equal to its class name; if send opened no dialog, this
        // gives null and the next line throws.
        SupportContactFragment dialog = (SupportContactFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SupportContactFragment.class.getName());
        dialog.emailField.setText("ann@example.org");
        dialog.nameField.setText("Ann");
        dialog.getDialog().findViewById(R.id.ok).performClick();

        // Fails if no toast has appeared within the 10000 limit.
        assertTrue(TestApp.idleUntil(10000, () -> ShadowToast.getLatestToast() != null));
        View shown = ShadowToast.getLatestToast().getView();
        String sent = RuntimeEnvironment.getApplication().getString(R.string.settings_support_contact_us_sent_email);
        assertTrue(TestApp.showsText(shown, TextView.class, sent));
        assertEquals(1, server.tickets.size());
        JSONObject ticket = server.tickets.get(0);
        assertEquals("ann@example.org", ticket.getString("email"));
        String message = ticket.getJSONObject("ticket").getString("message");
        // Passing the message as the assertion text shows the ticket body on failure; it must
        // contain the "Phone Model: " device line and end with the typed text.
        assertTrue(message, message.contains("Phone Model: ") && message.endsWith("The app forgets my signature."));
    }
}
