package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualezo.lib.ui.main.App;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** What a received message sets off besides its notification, as the settings ask. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageAlertsTest {

    private static final String ANN = "+15551230001";
    private static final String BOB = "+15551230002";

    /** The app's one spring system outlives a test; a frame it had posted is gone with the old looper queue. */
    @Before
    public void setUp() {
        App.springSystem = null;
        TestApp.installed();
    }

    /** Two senders with repeats 2 and 1: when the reminder alarm fires, each unread notification alerts again; a read one stops. */
    @Test
    public void unreadNotificationsAlertAgainUntilRead() throws Exception {
        MessageDatabase.getInstance().getContactFor(new RecipientList(new Contact(ANN, ANN))).repeatNotification.set(2);
        MessageDatabase.getInstance().getContactFor(new RecipientList(new Contact(BOB, BOB))).repeatNotification.set(1);
        TestApp.deliverSms(ANN, "Still there?");
        TestApp.deliverSms(BOB, "Call me");
        List<Notification> first = notifications();

        fireAlarm(ReminderTarget.class);
        List<Notification> again = notifications();
        assertEquals(2, again.size());
        for (Notification notification : again) {
            assertFalse(first.contains(notification));
            assertEquals(0, notification.flags & Notification.FLAG_ONLY_ALERT_ONCE);
        }

        TestApp.openConversation(ANN);
        fireAlarm(ReminderTarget.class);
        assertEquals(1, notifications().size());
        assertTrue(again.contains(notifications().get(0)));
    }

    /** With the wake screen setting at its default ("yes except silent") and the ringer on, the wake broadcast wakes the screen. */
    @Test
    public void newMessageWakesTheScreen() {
        TestApp.receiveSms("+15551230001", "Awake?");
        shadowOf(Looper.getMainLooper()).idle();

        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertEquals("fm", shadowOf(wake).getTag());
        assertTrue(wake.isHeld());
    }

    /**
     * With the in-app heads-up style and the overlay permission, the message shows in the floating
     * popup's window: with the screen on its card slides into the window, and leaves on the timeout.
     */
    @Test
    public void newMessageShowsInTheFloatingPopup() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        MessageDatabase.getInstance().getContactFor(new RecipientList(new Contact(ANN, ANN))).headsUpStyle.set(ChoicePreference2.modeEnabled);
        TestApp.deliverSms(ANN, "Look up");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View popup = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(0);
        assertTrue(popup instanceof FloatingContainer);
        assertTrue(TestApp.showsText(popup, TextView.class, "Look up"));
        int[] card = new int[2];
        ((ViewGroup) popup).getChildAt(0).getLocationInWindow(card);
        assertEquals(0, card[1]);

        fireAlarm(FloatificationReceiver.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, popup.getVisibility());
    }

    /** With Notify Pebble on and the Pebble app installed, the message goes to it through its notification intent. */
    @Test
    public void newMessageGoesToPebble() throws Exception {
        PackageInfo pebble = new PackageInfo();
        pebble.packageName = "com.getpebble.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pebble);
        RecipientList ann = new RecipientList(new Contact("+15551230001", "+15551230001"));
        MessageDatabase.getInstance().getContactFor(ann).notifyPebble.set(true);
        TestApp.receiveSms("+15551230001", "Meet at noon");

        Intent sent = null;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.getpebble.action.SEND_NOTIFICATION".equals(broadcast.getAction())) {
                sent = broadcast;
            }
        }
        assertEquals("Meet at noon", new JSONArray(sent.getStringExtra("notificationData")).getJSONObject(0).getString("body"));
    }

    /** The launcher badge counts the unread messages in the app's own store, also once a conversation is read. */
    @Test
    public void badgeCountsTheUnreadMessages() {
        TestApp.deliverSms(ANN, "One");
        TestApp.deliverSms(BOB, "Two");
        TestApp.deliverSms(ANN, "Three");
        assertEquals(3, lastBadgeCount());

        TestApp.openConversation(ANN);
        assertEquals(1, lastBadgeCount());
    }

    private static int lastBadgeCount() {
        int count = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (UnreadBadgeManager.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) {
                count = sent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    private static List<Notification> notifications() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getAllNotifications();
    }

    /** The clock reaches the time of the alarm set for the receiver, and the alarm manager sends it. */
    private static void fireAlarm(Class<?> receiver) throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (new ComponentName(RuntimeEnvironment.getApplication(), receiver).equals(shadowOf(alarm.operation).getSavedIntent().getComponent())) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis())));
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
