/*
 * Drives failed MMS sends and downloads through the app's notifications using Robolectric's
 * SmsManager, alarm and notification shadows. Helpers play the platform's side: reporting a send
 * as refused, finishing a download with a failure code or a text message, and opening the
 * trampoline activity behind a notification's intent before running the MMS service it starts.
 * After each step the main looper is idled and the started service run, so broadcasts and queued
 * work finish before the assertions. Every message here comes from SENDER, whose conversation
 * firstMessageText reads.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.ServiceStarterActivity;
import com.qualezo.lib.ui.convo.ConvoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.OutputStream;

/** A failed MMS send or download, retried from its notification, and its Delete action. */
@RunWith(RobolectricTestRunner.class)
public class MmsRetryTest {
    static final String SENDER = "+15553334444";

    @Before
    public void setUp() {
        MmsPipelineTest.simWithoutContacts();
    }

    @After
    public void tearDown() {
        TestApp.simRemoved();
        // The held-download test turns automatic download off; setting it back keeps that from
        // reaching later tests.
        SettingKeys.instance.mmsAutoDownload.set(true);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A tap on a notification (or its action): the trampoline it opens starts the MMS service with its intent. */
    private static void tapNotification(PendingIntent intent) {
        // Only create() is called on the trampoline, with the intent saved in the PendingIntent;
        // runStartedMmsService then runs the service it started and fails the test if there is
        // none.
        Robolectric.buildActivity(ServiceStarterActivity.class, shadowOf(intent).getSavedIntent()).create();
        MmsPipelineTest.runStartedMmsService();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platform's result for the last sent MMS: an M-Send.conf refusing it (status 0xE2). */
    private static void refuseLastSend() throws Exception {
        DefaultRequest conf = new DefaultRequest();
        conf.headers.setOctet(0xE2, 146);
        ShadowSmsManager.SendMultimediaMessageParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams();
        // The sent intent reports RESULT_OK, so the refusal is carried only by the encoded conf in
        // the MMS_DATA extra, not by the result code.
        sent.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK,
                new Intent().putExtra("android.telephony.extra.MMS_DATA", conf.toBytes()));
        // The first idle delivers the sent-intent broadcast; the service it leads to is then run
        // and the looper idled once more.
        shadowOf(Looper.getMainLooper()).idle();
        MmsPipelineTest.runStartedMmsService();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedMmsIsSentAgainOnTapAndShownOnce() throws Exception {
        RecipientList to = new RecipientList(new Contact("+15557654321", "+15557654321"));
        MmsTransactionManager.getInstance().sendText(to, "Dinner at eight");
        MmsPipelineTest.runStartedMmsService();
        refuseLastSend();

        // Two rounds: each tap on the failure notification must produce a new send parameters
        // object, and each new send is refused again so the notification is back for the next
        // round.
        for (int tap = 0; tap < 2; tap++) {
            Notification failed = shadowOf(notifications()).getNotification(AdEventDispatcher.ID_MMS_SEND_FAILED);
            assertNotNull(failed);
            ShadowSmsManager.SendMultimediaMessageParams before = shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams();
            tapNotification(failed.contentIntent);
            // tapNotification has already run one started service; a second one must be pending
            // here, or the helper fails the test.
            MmsPipelineTest.runStartedMmsService();
            assertNotSame(before, shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
            refuseLastSend();
        }

        MessageStore store = MessageDatabase.getInstance().store;
        MessageCursor2 convo = store.getConvoByParticipants(to);
        assertTrue(convo.moveToFirst());
        // Three sends but one message: the retries add no messages to the conversation.
        assertEquals(1, store.getMessagesForConvo(convo.getId()).getCount());
    }

    /** Sends the M-Notification.ind of message T88 from SENDER as a WAP push. */
    static void pushNotification() throws Exception {
        pushNotification("T88");
    }

    /** Sends the M-Notification.ind of message id from SENDER as a WAP push. */
    static void pushNotification(String id) throws Exception {
        MmsPipelineTest.pushNotification(SENDER, id);
    }

    /** The platform reports the last download: with result 3 (unable to connect), or done with the message's text. */
    static void finishLastDownload(int result, String text) throws Exception {
        ShadowSmsManager.DownloadMultimediaMessageParams download = shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams();
        // With a null text nothing is written to the content uri and only the result code is
        // reported; the written conf always carries transaction id T88 and SENDER, whichever id
        // was pushed.
        if (text != null) {
            PduMessage conf = new PduMessage();
            conf.headers.setText("T88".getBytes(), 152);
            conf.headers.setValue(new Displayable(SENDER), 137);
            MmsPart part = new MmsPart();
            part.setContentType("text/plain".getBytes());
            part.setData(text.getBytes());
            conf.payload.addPart(part);
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(download.getContentUri())) {
                out.write(conf.toBytes());
            }
        }
        download.getDownloadedIntent().send(result);
        shadowOf(Looper.getMainLooper()).idle();
        MmsPipelineTest.runStartedMmsService();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the sender's conversation's first message, or null when it has none. */
    static String firstMessageText() {
        MessageStore store = MessageDatabase.getInstance().store;
        MessageCursor2 convo = store.getConvoByParticipants(new RecipientList(new Contact(SENDER, SENDER)));
        // Both cursors are checked with moveToFirst, so a missing conversation and an empty one
        // both give null.
        if (!convo.moveToFirst()) {
            return null;
        }
        MessageCursor messages = store.getMessagesForConvo(convo.getId());
        return messages.cursor.moveToFirst() ? messages.getText() : null;
    }

    @Test
    public void failedDownloadIsDownloadedOnTap() throws Exception {
        pushNotification();
        // Result 3 leaves the message undownloaded and posts the download-failure notification
        // read below.
        finishLastDownload(3, null);
        Notification failed = shadowOf(notifications()).getNotification(AdEventDispatcher.ID_MMS_DOWNLOAD_FAILED);
        ShadowSmsManager.DownloadMultimediaMessageParams first = shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams();

        tapNotification(failed.contentIntent);
        // A new params object shows the tap asked the platform for the download again.
        assertNotSame(first, shadowOf(SmsManager.getDefault()).getLastDownloadedMultimediaMessageParams());
        finishLastDownload(Activity.RESULT_OK, "Got it now");
        assertEquals("Got it now", firstMessageText());
    }

    @Test
    public void deleteRemovesTheDownloadFailureNotification() throws Exception {
        pushNotification();
        finishLastDownload(3, null);
        Notification failed = shadowOf(notifications()).getNotification(AdEventDispatcher.ID_MMS_DOWNLOAD_FAILED);
        // The single action is the one tapped below, which must cancel the notification and empty
        // the MMS queue.
        assertEquals(1, failed.actions.length);

        tapNotification(failed.actions[0].actionIntent);
        assertNull(shadowOf(notifications()).getNotification(AdEventDispatcher.ID_MMS_DOWNLOAD_FAILED));
        assertEquals(0, MessageDatabase.getInstance().store.getMmsQueue().rows.getCount());
    }

    /** An MMS held for a tap (automatic download off) is left by the boot retry and by another MMS's Retry and Delete. */
    @Test
    public void heldMmsWaitsForItsTapThroughBootRetryAndDelete() throws Exception {
        // T89 is pushed and its download fails while automatic download is still on; only then is
        // it turned off, so T88 arrives held.
        pushNotification("T89");
        finishLastDownload(3, null);
        SettingKeys.instance.mmsAutoDownload.set(false);
        pushNotification();
        ShadowSmsManager platform = shadowOf(SmsManager.getDefault());
        // Clearing means each later download URL check sees only downloads started after this
        // point.
        platform.clearLastDownloadedMultimediaMessageParams();

        Application app = RuntimeEnvironment.getApplication();
        new SystemEventReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Only the retryQueuedDownloads alarm is fired; started services are cleared first so
            // runStartedMmsService runs the service this alarm starts.
            if ("retryQueuedDownloads".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                shadowOf(app).clearStartedServices();
                new ForwardingService().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
                MmsPipelineTest.runStartedMmsService();
            }
        }
        // The retry's last download is T89's, not the held T88.
        assertEquals("http://127.0.0.1/mms?id=T89", platform.getLastDownloadedMultimediaMessageParams().getLocationUrl());
        finishLastDownload(3, null);
        platform.clearLastDownloadedMultimediaMessageParams();
        tapNotification(shadowOf(notifications()).getNotification(AdEventDispatcher.ID_MMS_DOWNLOAD_FAILED).contentIntent);
        assertEquals("http://127.0.0.1/mms?id=T89", platform.getLastDownloadedMultimediaMessageParams().getLocationUrl());
        finishLastDownload(3, null);
        // The failure notification's action leaves one row in the MMS queue, the held message that
        // the conversation tap below downloads.
        tapNotification(shadowOf(notifications()).getNotification(AdEventDispatcher.ID_MMS_DOWNLOAD_FAILED).actions[0].actionIntent);
        assertEquals(1, MessageDatabase.getInstance().store.getMmsQueue().rows.getCount());

        ConvoActivity convo = TestApp.openConversation(SENDER);
        // Tapping the message bubble in the conversation is what starts the held download, checked
        // by its T88 URL.
        TestApp.tapThroughWindow(convo.findViewById(R.id.messageList).findViewById(R.id.bubble));
        shadowOf(Looper.getMainLooper()).idle();
        MmsPipelineTest.runStartedMmsService();
        assertEquals("http://127.0.0.1/mms?id=T88", platform.getLastDownloadedMultimediaMessageParams().getLocationUrl());
    }
}
