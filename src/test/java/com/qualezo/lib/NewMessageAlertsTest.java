package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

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

/** Job 27: what a received message sets off besides its notification, as the settings ask. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageAlertsTest {

    @Before
    public void setUp() {
        TestApp.installed();
    }

    /** With one repeat set, the reminder alarm is armed; when it goes off, the unread notification alerts again. */
    @Test
    public void unreadNotificationAlertsAgain() throws Exception {
        RecipientList ann = new RecipientList(new Contact("+15551230001", "+15551230001"));
        MessageDatabase.getInstance().getContactFor(ann).repeatNotification.set(1);
        TestApp.receiveSms("+15551230001", "Still there?");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = shadowOf(notifications).getAllNotifications().get(0);

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        PendingIntent reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (ReminderTarget.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                reminder = alarm.operation;
            }
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(AdEventDispatcher.REPEAT_INTERVAL_MS));
        reminder.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification again = shadowOf(notifications).getAllNotifications().get(0);
        assertNotSame(first, again);
        assertEquals(0, again.flags & Notification.FLAG_ONLY_ALERT_ONCE);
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

    /** With the in-app heads-up style and the overlay permission, the message shows in the floating popup's window. */
    @Test
    public void newMessageShowsInTheFloatingPopup() {
        ShadowSettings.setCanDrawOverlays(true);
        RecipientList ann = new RecipientList(new Contact("+15551230001", "+15551230001"));
        MessageDatabase.getInstance().getContactFor(ann).headsUpStyle.set(ChoicePreference2.modeEnabled);
        TestApp.receiveSms("+15551230001", "Look up");
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View popup = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(0);
        assertTrue(popup instanceof FloatingContainer);
        assertTrue(TestApp.showsText(popup, TextView.class, "Look up"));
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

    /** The launcher badge counts the unread messages in the app's own store. */
    @Test
    public void badgeCountsTheUnreadMessages() {
        TestApp.receiveSms("+15551230001", "One");
        TestApp.receiveSms("+15551230002", "Two");
        TestApp.receiveSms("+15551230001", "Three");

        Intent badge = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (UnreadBadgeManager.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) {
                badge = sent;
            }
        }
        assertEquals(3, badge.getIntExtra("badge_count", -1));
    }
}
