/*
 * Drives each SMS path through the app under Robolectric: a received text, a sent text through the
 * queue, a reply to a rejected call, a scheduled text and the notification's mark-as-read action.
 * Robolectric records started services without running them, so the tests build each service by
 * hand from its recorded intent and idle that service's worker looper. Results are read back
 * through MessageDatabase's store and the shadows of the notification manager, alarm manager and
 * SmsManager.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsPipelineTest {

    @Before
    public void setUp() {
        // Runs TestApp.ready before each test, ahead of any use of the store or the managers.
        TestApp.ready();
    }


    /** A received SMS is stored in the conversation with its sender and notified. */
    @Test
    public void receivedSmsIsStoredInItsConversation() {
        // Drain the work queued on the main looper at startup so it cannot run partway through the
        // steps below.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.receiveSms("+15551234567", "Hello there");

        MessageStore store = MessageDatabase.getInstance().store;
        // The conversation is found by its participant list: one contact whose number and name are
        // both the sender's number.
        MessageCursor2 convo = store.getConvoByParticipants(new RecipientList(new Contact("+15551234567", "+15551234567")));
        assertTrue(convo.moveToFirst());
        MessageCursor messages = store.getMessagesForConvo(convo.getId());
        assertTrue(messages.cursor.moveToFirst());
        assertEquals("Hello there", messages.getText());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the conversation id cast to int.
        Notification posted = shadowOf(notifications).getNotification((int) convo.getId());
        assertEquals("Hello there", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A text sent to a recipient is queued, and the send service hands it to the SIM's SmsManager with report intents. */
    @Test
    public void sentTextGoesThroughTheSendQueueToSmsManager() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        SubscriptionManager subscriptions = (SubscriptionManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // Two SIMs are active, subscription 1 and subscription 2 in slot 1. Making 1 the default
        // SMS subscription is what lets the check below read the SmsManager for subscription 1.
        shadowOf(subscriptions).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        ShadowSmsManager.setDefaultSmsSubscriptionId(1);
        shadowOf(Looper.getMainLooper()).idle();

        SmsMessageManager.getInstance().sendText(new RecipientList(new Contact("+15557654321", "+15557654321")), "See you at six");

        // sendText only queues the text; the shadow records the multipart send only after
        // TestApp.sendQueued has run.
        TestApp.sendQueued();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("+15557654321", sent.getDestinationAddress());
        // Joining the parts must give back the whole text, and there must be exactly one sent
        // intent.
        assertEquals("See you at six", String.join("", sent.getParts()));
        assertEquals(1, sent.getSentIntents().size());
    }

    /** A call rejected with a text starts the service with RESPOND_VIA_MESSAGE; the reply is stored and queued for sending. */
    @Test
    public void respondViaMessageStoresAndQueuesTheReply() {
        shadowOf(Looper.getMainLooper()).idle();
        // The smsto URI carries the number and EXTRA_TEXT carries the reply, as in the platform's
        // respond-via-message intent.
        Intent respond = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:+15550001111"))
                .putExtra(Intent.EXTRA_TEXT, "Can't talk now");
        // The service does its work on its own thread, so that thread's looper is idled before the
        // store is checked.
        SmsTargetComponent service = Robolectric.buildService(SmsTargetComponent.class, respond).create().startCommand(0, 1).get();
        shadowOf(service.thread.getLooper()).idle();

        MessageStore store = MessageDatabase.getInstance().store;
        MessageCursor2 convo = store.getConvoByParticipants(new RecipientList(new Contact("+15550001111", "+15550001111")));
        assertTrue(convo.moveToFirst());
        MessageCursor messages = store.getMessagesForConvo(convo.getId());
        assertTrue(messages.cursor.moveToFirst());
        assertEquals("Can't talk now", messages.getText());
        // One queue entry shows the reply waits to be sent.
        assertEquals(1, store.getSmsQueue().getCount());
    }

    /** A scheduled text arms an alarm at its send time; when it fires and the text is due, it joins the send queue. */
    @Test
    public void scheduledTextIsArmedThenQueuedWhenDue() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Item message = new Item();
        message.participants = new RecipientList(new Contact("+15552223333", "+15552223333"));
        message.rawText = "Happy birthday";
        // Due 1.5 s ahead, so the first pass arms an alarm rather than queuing the text.
        message.whenToSend = System.currentTimeMillis() + 1500L;
        SmsMessageManager.getInstance().sendNow(message);

        // sendNow can start several services, so skip recorded intents until the one with the
        // rearm action turns up.
        Intent rearm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!"ussa".equals(rearm.getAction())) {
            rearm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        ScheduledSendService service = Robolectric.buildService(ScheduledSendService.class, rearm).create().startCommand(0, 1).get();
        shadowOf(service.thread.getLooper()).idle();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm fires at the exact send time. Its PendingIntent wraps, under EXTRA_INTENT, the
        // intent that delivers the due text.
        assertEquals(message.whenToSend, alarm.getTriggerAtMs());
        Intent due = shadowOf(alarm.operation).getSavedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ses", due.getAction());
        MessageStore store = MessageDatabase.getInstance().store;
        assertEquals(0, store.getSmsQueue().getCount());

        // Sleep until 100 ms past the send time, never less than 0; if 1400 ms remain, the sleep
        // is 1500 ms.
        Thread.sleep(Math.max(0L, message.whenToSend - System.currentTimeMillis() + 100L));
        // Hand the alarm's wrapped intent to the same service with start id 2, as the alarm would
        // deliver it when it fires.
        service.onStartCommand(due, 0, 2);
        shadowOf(service.thread.getLooper()).idle();
        assertEquals(1, store.getSmsQueue().getCount());
    }
    /** The notification's mark-as-read action reaches the action service, which reads the conversation and takes the notification away. */
    @Test
    public void markAsReadActionReadsTheConversation() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.receiveSms("+15559998888", "Are you there?");
        MessageStore store = MessageDatabase.getInstance().store;
        MessageCursor2 convo = store.getConvoByParticipants(new RecipientList(new Contact("+15559998888", "+15559998888")));
        assertTrue(convo.moveToFirst());
        int id = (int) convo.getId();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent markRead = null;
        // Each action's PendingIntent wraps its real intent under EXTRA_INTENT, and the one whose
        // action is markAsRead is chosen.
        for (Notification.Action action : shadowOf(notifications).getNotification(id).actions) {
            Intent wrapped = shadowOf(action.actionIntent).getSavedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
            if ("markAsRead".equals(wrapped.getAction())) {
                markRead = action.actionIntent;
            }
        }
        // Sending the intent only records a started service, so the recorded intents are searched
        // for WearableActionReceiver.
        markRead.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!WearableActionReceiver.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        WearableActionReceiver service = Robolectric.buildService(WearableActionReceiver.class, started).create().startCommand(0, 1).get();
        shadowOf(service.thread.getLooper()).idle();
        // Marking the conversation read sets its unread count to 0 and cancels its notification,
        // so the shadow returns null.
        assertEquals(0, store.getUnreadCount(id));
        assertEquals(null, shadowOf(notifications).getNotification(id));
    }
}
