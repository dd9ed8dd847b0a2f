/*
 * Robolectric tests of PlaybackManager's alarm handles, inspected through ShadowAlarmManager. One
 * handle wraps a service intent and is scheduled with scheduleIn. The other wraps a broadcast to a
 * probe receiver and is driven with reset, then schedule. Both tests check that repeated
 * scheduling leaves a single alarm at the latest requested delay. PlaybackManager.init runs before
 * getInstance in each test.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmHandleTest {

    /** A timed service request goes out as one wake-up alarm that later calls replace, and cancel removes. */
    @Test
    public void serviceAlarmIsForwardedReplacedAndCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        // init has to come before getInstance, which is called a few lines below.
        PlaybackManager.init(context);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(am);

        PlaybackHandle handle = PlaybackManager.getInstance().forIntent(new Intent("progressAllPending"));
        long before = System.currentTimeMillis();
        // Two calls on the same handle: the second must replace the first, so one alarm remains,
        // due no earlier than now plus 20000 ms.
        handle.scheduleIn(10000L);
        handle.scheduleIn(20000L);

        assertEquals(1, shadow.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadow.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 20000L);
        // The alarm does not start the service directly: its intent targets
        // IntentForwardReceiver's target class and carries the original intent as EXTRA_INTENT.
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(IntentForwardReceiver.targetClass.getName(), sent.getComponent().getClassName());
        assertEquals("progressAllPending", ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Cancelling must remove the alarm, leaving nothing scheduled.
        handle.cancel();
        assertNull(shadow.getNextScheduledAlarm());
    }
    /** The popup timeout is a broadcast alarm counted from now, restarted by each new message. */
    @Test
    public void popupTimeoutCountsFromNowAndRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        PlaybackManager.init(context);
        ShadowAlarmManager shadow = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        PlaybackHandle timer = PlaybackManager.getInstance().start(new Intent(context, ReceiverProbe.class));
        long before = System.currentTimeMillis();
        // reset before each schedule restarts the countdown; with 5000 and then 8000, the single
        // alarm must fall at or after before plus 8000, and the 60000 ceiling only rules out a
        // far-off trigger.
        timer.reset();
        timer.schedule(5000L);
        timer.reset();
        timer.schedule(8000L);
        assertEquals(1, shadow.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadow.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 8000L && alarm.getTriggerAtMs() < before + 60000L);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(ReceiverProbe.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Empty receiver that only gives the broadcast intent a component class to check.
     */
    public static class ReceiverProbe extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
