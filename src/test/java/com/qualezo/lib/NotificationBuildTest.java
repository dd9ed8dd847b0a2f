/*
 * Robolectric tests build notifications with the app's AppNotificationBuilder and its wear, car
 * and text-style extenders, post them through the shadow NotificationManager, and check what the
 * posted Notification carries. One test runs NotificationBuilderImpl.suppressAlerts on a bare
 * Notification. Another drives NotificationController's show and cancel and records the order in
 * which its listener hears of them.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class NotificationBuildTest {

    /** A message notification goes out on its channel with reply action and wear/car extras. */
    @Test
    public void messageNotificationIsPostedOnItsChannelWithReplyAction() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created under the same id the builder is given, and the posted
        // notification must report that id.
        nm.createNotificationChannel(new NotificationChannel("77 others", "Others", NotificationManager.IMPORTANCE_HIGH));

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("reply"), PendingIntent.FLAG_IMMUTABLE);
        NotificationAction.Builder reply = new NotificationAction.Builder(0, "Reply", pi);
        reply.remoteInputs = new java.util.ArrayList<>();
        // The result key "voiceReply" is what the posted action's first RemoteInput must report.
        reply.remoteInputs.add(new WearRemoteInput("voiceReply", "Reply", null, true, new Bundle(), new HashSet<>()));

        AppNotificationBuilder b = new AppNotificationBuilder(context, "77 others");
        b.setSmallIcon(android.R.drawable.sym_action_chat).setContentTitle("Ann").setContentText("hello");
        b.actions.add(reply.build());
        NotificationTextStyle style = new NotificationTextStyle();
        style.bigText = "hello\n\nhow are you";
        b.setStyle2(style);
        WearNotificationOptions wear = new WearNotificationOptions();
        // The posted wear flags are expected to be 9: the 8 set here plus 1, which this test never
        // sets itself.
        wear.setFlag(8, true);
        b.extend(wear);
        CarExtender car = new CarExtender();
        car.accentColor = 0xff00ff00;
        // The car extender is applied through transform. Its accentColor is expected under
        // "app_color" in the "android.car.EXTENSIONS" bundle.
        car.transform(b);

        Notification n = b.build();
        nm.notify(5, n);

        Notification posted = shadowOf(nm).getNotification(5);
        assertNotNull(posted);
        assertEquals("77 others", posted.getChannelId());
        assertEquals("hello", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("hello\n\nhow are you", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(1, posted.actions.length);
        assertEquals("voiceReply", posted.actions[0].getRemoteInputs()[0].getResultKey());
        assertEquals(9, posted.extras.getBundle(WearNotificationOptions.EXTRA_WEARABLE_EXTENSIONS).getInt("flags"));
        assertEquals(0xff00ff00, posted.extras.getBundle("android.car.EXTENSIONS").getInt("app_color"));
    }

    /** Group members that do not alert lose sound and vibration. */
    @Test
    public void suppressedAlertsDropSoundAndVibration() {
        Context context = RuntimeEnvironment.getApplication();
        AppNotificationBuilder b = new AppNotificationBuilder(context, "x");
        NotificationBuilderImpl impl = new NotificationBuilderImpl(b);
        Notification n = new Notification();
        n.vibrate = new long[] {0, 100};
        // DEFAULT_ALL includes DEFAULT_SOUND, so the later check proves suppressAlerts cleared
        // that bit and also dropped the vibration pattern.
        n.defaults = Notification.DEFAULT_ALL;
        impl.suppressAlerts(n);
        assertEquals(null, n.vibrate);
        assertTrue((n.defaults & Notification.DEFAULT_SOUND) == 0);
    }
    /** The controller posts on the main thread and tells its listener about shows and cancels. */
    @Test
    public void controllerShowsAndCancelsAndTellsItsListener() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("c", "C", NotificationManager.IMPORTANCE_DEFAULT));
        final java.util.List<String> events = new java.util.ArrayList<>();
        NotificationController controller = new NotificationController(new NotificationManagerHelper(context));
        NotificationListener listener = new NotificationListener() {
            @Override public void onNotificationShown(int id, Intent autoTerminateIntent) { events.add("shown " + id); }
            @Override public void onNotificationCancelled(int id) { events.add("cancelled " + id); }
        };
        // The controller holds its listener only weakly; the local variable keeps the listener
        // reachable for the whole test.
        controller.listener = new java.lang.ref.WeakReference<>(listener);

        AppNotificationBuilder b = new AppNotificationBuilder(context, "c");
        b.setSmallIcon(android.R.drawable.sym_action_chat).setContentTitle("t");
        // Showing posts to the main thread, so the looper is idled before the notification is
        // looked up.
        controller.showNotification(3, b, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(nm).getNotification(3));

        // Cancel is checked without idling, so here it takes effect at once, and the events record
        // the show first and the cancel second.
        controller.cancelNotification(3);
        assertEquals(null, shadowOf(nm).getNotification(3));
        assertEquals(java.util.Arrays.asList("shown 3", "cancelled 3"), events);
    }
}
