/*
 * Runs a local HTTP server that records the path of every request, then receives and sends
 * messages linking to it under two values of the link-preview setting and checks which paths were
 * fetched. startPages must run before link(), because the port is read from the running server.
 * stopPages shuts the server and clears the default SMS package the test set.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.TestApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Job: the "link previews" setting for sent-only or received-only messages reads only that side's pages. */
@RunWith(RobolectricTestRunner.class)
public class LinkPreviewTest {
    /**
     * One number for every message, so both received and sent links land in the same conversation
     * on one screen.
     */
    private static final String NUMBER = "+15557654321";
    /**
     * Filled from the server's handler threads while the test reads it on the main thread, hence a
     * concurrent set.
     */
    private final Set<String> asked = ConcurrentHashMap.newKeySet();
    private HttpServer pages;

    @Before
    public void startPages() throws Exception {
        // Port 0 lets the system pick a free port, which link() reads back; a backlog of 0 takes
        // the default.
        pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pages.createContext("/", exchange -> {
            // Only the path is kept, so each link needs its own path for the checks to tell the
            // four messages apart.
            asked.add(exchange.getRequestURI().getPath());
            byte[] page = "<html><head><title>A page</title></head></html>".getBytes(StandardCharsets.UTF_8);
            // The declared length is the page's byte count, so the body written next matches it
            // exactly.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        pages.start();
    }

    @After
    public void stopPages() {
        pages.stop(0);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }

    private String link(String path) {
        return "http://127.0.0.1:" + pages.getAddress().getPort() + path;
    }

    /** The user sends a text on the screen; it is stored (on a worker thread) for sending. */
    private static void send(ConvoActivity activity, String text) throws InterruptedException {
        // The queue size before the tap; the wait below passes only once it grows, so messages
        // queued earlier don't count.
        int queued = MessageDatabase.getInstance().store.getSmsQueue().getCount();
        ((EditText) activity.findViewById(R.id.send_text)).setText(text);
        // Lets the screen handle the new text before the send button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        // The store runs on a worker thread, so this polls for up to 5000 ms instead of checking
        // once.
        assertTrue(TestApp.idleUntil(5000, () -> MessageDatabase.getInstance().store.getSmsQueue().getCount() > queued));
    }

    @Test
    public void receivedOnlyReadsReceivedLinksAndSentOnlySentLinks() throws Exception {
        TestApp.installed();
        // Makes the app the default SMS package before messages go in or out.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Under value 2 the assertions expect received links to be fetched and sent ones not.
        AppPreferences.getInstance().urlPrerender.set(2);
        TestApp.receiveSms(NUMBER, "Look " + link("/received-1"));
        send(TestApp.openConversation(NUMBER), "And " + link("/sent-1"));
        ConvoActivity shown = TestApp.openConversation(NUMBER);
        // Waits for the received page and for the sent bubble to be on screen, so the absence
        // check next runs only after the sent link was shown and could have been fetched.
        assertTrue(TestApp.idleUntil(10000, () -> asked.contains("/received-1")
                && TestApp.showsText(shown.findViewById(R.id.messageList), BubbleView.class, "And " + link("/sent-1"))));
        assertFalse(asked.contains("/sent-1"));

        // Under value 1 the expectation flips: sent links are fetched, received ones are not.
        AppPreferences.getInstance().urlPrerender.set(1);
        TestApp.receiveSms(NUMBER, "Then " + link("/received-2"));
        send(shown, "So " + link("/sent-2"));
        // Reopened so the screen is built under the new setting with both new messages.
        ConvoActivity again = TestApp.openConversation(NUMBER);
        assertTrue(TestApp.idleUntil(10000, () -> asked.contains("/sent-2")
                && TestApp.showsText(again.findViewById(R.id.messageList), BubbleView.class, "Then " + link("/received-2"))));
        assertFalse(asked.contains("/received-2"));
    }
}
