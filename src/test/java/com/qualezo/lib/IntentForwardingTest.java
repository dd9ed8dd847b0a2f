/*
 * Checks that the app's own pending intents and alarms are wrapped for ForwardingService, which
 * unwraps them and starts the named service. Wrappers aimed at another package, or carrying no
 * inner intent, must start nothing. ForwardingService.onReceive is called directly with the intent
 * saved in the pending intent, and Robolectric's shadows record the started services and scheduled
 * alarms.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Own pending intents go through a broadcast to IntentForwardReceiver, then to a service. */
@RunWith(RobolectricTestRunner.class)
public class IntentForwardingTest {

    /** The app's own start posts work, starts services and sets alarms: each test starts after it. */
    @Before
    public void startAfterTheAppStart() {
        // Idling runs the work posted during app start. Clearing the started services and
        // cancelling every scheduled alarm then leaves only what the test itself causes.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            am.cancel(alarm.operation);
        }
    }

    /**
     * Builds the retrySend intent for SmsServiceImpl in the given package; passing a package other
     * than the app's lets a test check that such intents are dropped.
     */
    private Intent serviceIntent(Application app, String pkg) {
        return new Intent("retrySend")
                .setComponent(new ComponentName(pkg, "com.qualezo.lib.SmsServiceImpl"))
                .setData(Uri.parse("content://queue/7"))
                .putExtra("inner", "a");
    }

    @Test
    public void pendingIntentIsForwardedToTheService() {
        Application app = RuntimeEnvironment.getApplication();
        IntentBuilder builder = new IntentBuilder(app, Object.class);
        builder.intent = serviceIntent(app, app.getPackageName());
        // The pending intent holds a wrapper for the receiver that carries the service intent's
        // action and data.
        PendingIntent pi = builder.toPendingIntent();

        Intent wrapper = shadowOf(pi).getSavedIntent();
        assertEquals(IntentForwardReceiver.targetClass.getName(), wrapper.getComponent().getClassName());
        assertEquals("retrySend", wrapper.getAction());
        assertEquals(Uri.parse("content://queue/7"), wrapper.getData());

        // An extra added to the wrapper before delivery must also reach the started service, next
        // to the inner intent's own extra.
        wrapper.putExtra("outer", "b");
        new ForwardingService().onReceive(app, wrapper);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("com.qualezo.lib.SmsServiceImpl", started.getComponent().getClassName());
        assertEquals("retrySend", started.getAction());
        assertEquals("a", started.getStringExtra("inner"));
        assertEquals("b", started.getStringExtra("outer"));
        // the service is started holding a wake lock until it has handled the intent
        assertTrue(started.getIntExtra(BaseService.EXTRA_WAKE_LOCK_ID, 0) != 0);
    }

    @Test
    public void alarmsFireThroughTheForwardingReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long when = System.currentTimeMillis() + 60000L;
        AlarmScheduler alarm = new AlarmScheduler(app, am, serviceIntent(app, app.getPackageName()));
        // Scheduled one minute ahead; the alarm's operation must target ForwardingService, and
        // delivering it starts the retrySend service.
        alarm.schedule(when);

        ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(am).getNextScheduledAlarm();
        assertEquals(when, scheduled.triggerAtTime);
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(ForwardingService.class.getName(), fired.getComponent().getClassName());

        new ForwardingService().onReceive(app, fired);
        assertEquals("retrySend", shadowOf(app).getNextStartedService().getAction());

        // Cancelling removes the alarm, and because setUp cancelled the app's own alarms, none is
        // left.
        alarm.cancel();
        assertNull(shadowOf(am).getNextScheduledAlarm());
    }

    @Test
    public void intentsForOtherAppsAreDropped() {
        Application app = RuntimeEnvironment.getApplication();
        // The inner intent names com.example.other, so it is dropped; the second wrapper carries
        // no inner intent at all and must start nothing either.
        Intent wrapper = new Intent(app, ForwardingService.class)
                .putExtra(Intent.EXTRA_INTENT, serviceIntent(app, "com.example.other"));
        new ForwardingService().onReceive(app, wrapper);
        new ForwardingService().onReceive(app, new Intent(app, ForwardingService.class));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
