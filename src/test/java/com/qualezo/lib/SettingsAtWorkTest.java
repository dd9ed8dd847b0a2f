/*
 * Checks that settings change app behaviour by running each feature once with the setting off and
 * once with it on. Settings are toggled by tapping their rows on real settings screens opened
 * through SettingsScreens. The tests then drive sends, message deletion, log export and MMS
 * delivery and check the outcome. MMS tests use Mmsc, a local HTTP server that the app is pointed
 * at, which records each posted PDU and the Wi-Fi state at that moment. setUp prepares the app to
 * send. tearDown resets the shared settings that outlive each app instance and removes the SIM.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.SendText;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.settings.sections.MmsSettingsActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.SmsSettingsActivity;
import com.qualezo.lib.ui.settings.sections.about.SettingsAboutActivity;
import com.qualezo.lib.ui.settings.sections.main.SettingsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Each setting, switched on, changes what the app does; switched off, the app does as before. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAtWorkTest {

    @Before
    public void setUp() {
        // Every test starts from an app that is able to send.
        TestApp.readyToSend();
    }

    @After
    public void tearDown() {
        // The default settings record outlives the test's app.
        SettingKeys.instance.mmsAutoDownload.set(true);
        SettingKeys.instance.messageLimit.set(MessageLimit.KEEP_ALL);
        TestApp.simRemoved();
    }

    /** Types the text with the keyboard up and touches the send button; says whether the keyboard is still up. */
    private static boolean keyboardUpAfterSending(ConvoActivity activity, String text) {
        // The keyboard is shown and the text set before the tap, so the send button's effect on
        // the keyboard is what gets measured.
        SendText field = activity.findViewById(R.id.send_text);
        field.showKeyboard();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        shadowOf(Looper.getMainLooper()).idle();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The InputMethodManager shadow reports whether the soft keyboard is still requested as
        // shown.
        return shadowOf(keyboard).isSoftInputVisible();
    }

    @Test
    public void closeKeyboardAfterSending() {
        ConvoActivity activity = TestApp.openConversation("+15551234567");
        // With the setting at its default, the keyboard stays up after a send.
        assertTrue(keyboardUpAfterSending(activity, "First"));
        AppPreferences.getInstance().closeKeyboardPref.set(true);
        // After the preference is turned on, the same send closes the keyboard.
        assertFalse(keyboardUpAfterSending(activity, "Second"));
    }

    /** Sends the text to a number through the send queue and its service, as a send from the conversation does. */
    private static void sendSms(String text) throws InterruptedException {
        // The recipient and its display name are the same number, so no contact lookup is needed.
        SmsMessageManager.getInstance().sendText(new RecipientList(new Contact("+15557654321", "+15557654321")), text);
        // The message sits in the queue until its service runs, and this runs it.
        TestApp.sendQueued();
    }

    @Test
    public void splitLongSms() throws InterruptedException {
        // 200 characters are too long for one SMS, and the platform splits them into two parts.
        String text = "0123456789".repeat(20);
        ShadowSmsManager platform = shadowOf(SmsManager.getDefault());
        // Clearing first means the multipart record read below can only come from this send.
        platform.clearLastSentTextMessageParams();
        sendSms(text);
        // With the default setting, the text goes to the platform as one multipart send.
        assertEquals(2, platform.getLastSentMultipartTextMessageParams().getParts().size());
        platform.clearLastSentMultipartTextMessageParams();

        SmsSettingsActivity screen = SettingsScreens.open(SmsSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SmsSettingsActivity.class));
        // Tapping this row on the SMS settings screen turns on the app sending the parts itself.
        SettingsScreens.tap(screen, SettingsScreens.row(screen, SmsLedPref.class));
        sendSms(text);
        // No multipart send happens now; the parts go out one at a time as plain sends.
        assertNull(platform.getLastSentMultipartTextMessageParams());
        // The second of the two parts went last, as a single SMS with its own sent report.
        ShadowSmsManager.TextSmsParams last = platform.getLastSentTextMessageParams();
        // The last single send holds what remains after the platform's first part, so the two
        // sends together cover the whole text.
        assertEquals(text.substring(SmsManager.getDefault().divideMessage(text).get(0).length()), last.getText());
        assertTrue(last.getSentIntent() != null);
    }

    @Test
    public void messageLimitApplyNowDeletesTheOldest() throws Exception {
        RecipientList to = new RecipientList(new Contact("+15557654321", "+15557654321"));
        // Storing 102 outgoing messages in one transaction gives a conversation two over the
        // lowest limit of 100.
        MessageDatabase.getInstance().inTransaction(() -> {
            for (int i = 0; i < 102; i++) {
                Item sent = new Item();
                sent.convoId = -1L;
                sent.participants = to;
                sent.rawText = "Note " + i;
                sent.direction = 1;
                // Timestamps rise with i, so "Note 0" and "Note 1" are the oldest and the first to
                // go.
                sent.timestamp = 1000000L + i;
                MessageDatabase.getInstance().storeMessage(sent);
            }
        });
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        MessageLimitPreference row = SettingsScreens.row(home, MessageLimitPreference.class);
        SettingsScreens.tap(home, row);
        // The fewest text messages the dialog's first slider offers: 100.
        Dialog dialog = SettingsScreens.shownDialog();
        ((SeekBar) dialog.findViewById(R.id.textHolder).findViewById(R.id.slider)).setProgress(0);
        TestApp.tap(dialog.findViewById(R.id.ok));
        // The apply button appears only after the new limit has been saved, which can take a few
        // looper turns.
        assertTrue(TestApp.idleUntil(3000, () -> row.applyButton.getVisibility() == View.VISIBLE));
        assertEquals("Keep 100 text messages and all media messages per conversation", row.summary.toString());

        // The list lays out the row again with its button shown, then the button is touched.
        home.list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        home.list.recyclerView.layout(0, 0, 480, 800);
        TestApp.tap(row.applyButton);
        shadowOf(Looper.getMainLooper()).idle();
        // 102 − 100 = 2 deletions, as reported by the toast.
        assertTrue(TestApp.showsText(ShadowToast.getLatestToast().getView(), TextView.class, "2 messages deleted"));
        MessageStore store = MessageDatabase.getInstance().store;
        MessageCursor2 convo = store.getConvoByParticipants(to);
        assertTrue(convo.moveToFirst());
        // Deletion runs asynchronously, so the count is polled for up to 3 s until it reaches 100.
        assertTrue(TestApp.idleUntil(3000, () -> store.getMessagesForConvo(convo.getId()).getCount() == 100));
        MessageCursor oldest = store.getMessagesForConvo(convo.getId());
        assertTrue(oldest.cursor.moveToFirst());
        // The oldest surviving message is the third one stored, which shows the two oldest were
        // the ones removed.
        assertEquals("Note 2", oldest.getText());
    }

    @Test
    public void messageLogHoldsReceivedAndSentSms() throws Exception {
        // The app is given a signature for the log export to use.
        TestApp.sign();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsAboutActivity about = SettingsScreens.open(SettingsAboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsAboutActivity.class));
        // Tapping this row turns on the message log before any traffic, so both messages below are
        // recorded.
        SettingsScreens.tap(about, SettingsScreens.row(about, MsgLogPreference.class));
        TestApp.receiveSms("+15551112222", "Lunch tomorrow?");
        sendSms("Sure, at noon");

        // This row's tap starts a chooser whose wrapped share intent carries the exported zip as
        // its stream.
        SettingsScreens.tap(about, SettingsScreens.row(about, AboutDebugPrefs.class));
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String log = null;
        try (ZipInputStream zip = new ZipInputStream(about.getContentResolver().openInputStream(shared))) {
            // Every entry is scanned, and only the one named msg.log is kept as the log text.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if ("msg.log".equals(entry.getName())) {
                    log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // The log must hold both the received number and the sent text; on failure the whole log
        // is shown.
        assertTrue(log, log.contains("+15551112222"));
        assertTrue(log, log.contains("Sure, at noon"));
    }

    /**
     * The carrier's MMSC for the app's own MMS connection: keeps each PDU posted to it, with whether
     * Wi-Fi was on at the time, and accepts it with an M-Send.conf.
     */
    static final class Mmsc implements AutoCloseable {
        /**
         * Copy-on-write lists because the server's handler thread appends while the test thread
         * reads.
         */
        final List<SendRequest> posts = new CopyOnWriteArrayList<>();
        final List<Boolean> wifiOnAtPost = new CopyOnWriteArrayList<>();
        final HttpServer server;

        Mmsc() throws Exception {
            WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            // Port 0 lets the system pick a free local port, which is then written into the MMSC
            // URL preference.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/mmsc", exchange -> {
                // Every post is parsed as a PDU and cast to SendRequest, so a post of any other
                // kind fails inside the handler.
                posts.add((SendRequest) new PduParser(exchange.getRequestBody().readAllBytes()).parse());
                // Wi-Fi's state is sampled while the request is being handled, which shows how the
                // app set it for this send.
                wifiOnAtPost.add(wifi.isWifiEnabled());
                DefaultRequest conf = new DefaultRequest();
                conf.headers.setOctet(0x80, 146);
                conf.headers.setText("M1".getBytes(), 139);
                byte[] body = conf.toBytes();
                // The reply is labelled as an MMS PDU so the app parses the body as a send
                // confirmation.
                exchange.getResponseHeaders().add("Content-Type", "application/vnd.wap.mms-message");
                // The exact body length is declared, so the response is not sent in chunks.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            AppPreferences prefs = AppPreferences.getInstance();
            // The app is switched to its own MMS connection with a manual APN whose MMSC is this
            // server.
            prefs.mmsApiPref.set(MmsApiPreference.OWN);
            prefs.manualMmsApnPref.set(true);
            prefs.mmscUrlPref.set("http://127.0.0.1:" + server.getAddress().getPort() + "/mmsc");
        }

        /** Sends a text MMS through the app's own connection and runs the MMS service it starts. */
        void send(String text) {
            MmsTransactionManager.getInstance().sendText(new RecipientList(new Contact("+15557654321", "+15557654321")), text);
            // The send only queues work; running the started MMS service makes the HTTP post
            // happen before this returns.
            MmsPipelineTest.runStartedMmsService();
        }

        @Override
        public void close() {
            // A delay of 0 stops the server without waiting for exchanges still open.
            server.stop(0);
        }
    }

    private static MmsSettingsActivity openMmsSettings() {
        return SettingsScreens.open(MmsSettingsActivity.class, MmsSettingsActivity.newIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void preferWifiSendsMmsOverWifiWithMobileDataOff() throws Exception {
        // Mobile data is off and Wi-Fi is connected, so MMS can only go out if the app is allowed
        // to use Wi-Fi.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(false);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try (Mmsc mmsc = new Mmsc()) {
            // Without mobile data the MMS waits.
            mmsc.send("Waiting");
            // With the default setting, no post reaches the MMSC while mobile data is off.
            assertEquals(0, mmsc.posts.size());

            MmsSettingsActivity screen = openMmsSettings();
            // Tapping this row on the MMS settings screen turns on sending MMS over Wi-Fi.
            SettingsScreens.tap(screen, SettingsScreens.row(screen, PreferWifiPreference.class));
            mmsc.send("Over Wi-Fi");
            // The waiting MMS and the new one both go over Wi-Fi.
            assertEquals(2, mmsc.posts.size());
            // The second post's encoded-string header read with this number holds the recipient
            // number with a /TYPE=PLMN suffix.
            assertEquals("+15557654321/TYPE=PLMN", mmsc.posts.get(1).headers.getEncodedStrings(151)[0].getString());
        }
    }

    /** The radio grants the app's request for the mobile MMS connection at once. */
    @Implements(ConnectivityManager.class)
    public static class MobileMmsConnects extends ShadowConnectivityManager {
        /**
         * Returning 0 reports the network feature as granted at once, so the MMS send goes ahead
         * without waiting for the network.
         */
        @Implementation
        protected int startUsingNetworkFeature(int networkType, String feature) {
            return 0;
        }
    }

    @Test
    @Config(shadows = MobileMmsConnects.class)
    public void turnOffWifiToSendMms() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        try (Mmsc mmsc = new Mmsc()) {
            mmsc.send("Wi-Fi stays on");
            MmsSettingsActivity screen = openMmsSettings();
            SettingsScreens.tap(screen, SettingsScreens.row(screen, MmsFixPref.class));
            mmsc.send("Wi-Fi off for this one");
            // The first post runs with Wi-Fi on; after the row's tap, the second runs with Wi-Fi
            // off.
            assertEquals(List.of(true, false), mmsc.wifiOnAtPost);
            // Wi-Fi is on again once the send is over.
            assertTrue(wifi.isWifiEnabled());
        }
    }

    @Test
    public void mmsWaitsForATapWithAutomaticDownloadOff() throws Exception {
        // Contacts queries return nothing, so the incoming MMS's sender stays a bare number.
        Robolectric.setupContentProvider(MmsPipelineTest.EmptyContactsProvider.class, ContactsContract.AUTHORITY);
        MmsSettingsActivity screen = openMmsSettings();
        // Tapping this row on the MMS settings screen turns off automatic download.
        SettingsScreens.tap(screen, SettingsScreens.row(screen, SmsNotificationPref.class));
        ShadowSmsManager platform = shadowOf(SmsManager.getDefault());
        platform.clearLastDownloadedMultimediaMessageParams();
        MmsRetryTest.pushNotification();
        // The notification arrives, but no download is started on its own.
        assertNull(platform.getLastDownloadedMultimediaMessageParams());

        ConvoActivity convo = TestApp.openConversation(MmsRetryTest.SENDER);
        View list = convo.findViewById(R.id.messageList);
        // Tapping the bubble of the waiting MMS asks for its download.
        TestApp.tap(list.findViewById(R.id.bubble));
        shadowOf(Looper.getMainLooper()).idle();
        MmsPipelineTest.runStartedMmsService();
        // The download is completed with a success result and the message text.
        MmsRetryTest.finishLastDownload(Activity.RESULT_OK, "Picture later");
        assertTrue(TestApp.idleUntil(3000, () -> TestApp.showsText(list, BubbleView.class, "Picture later")));
        // The downloaded text is also what the stored first message now holds.
        assertEquals("Picture later", MmsRetryTest.firstMessageText());
    }
}
