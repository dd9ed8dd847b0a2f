package com.qualezo.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * One alarm for one intent. Scheduling again replaces the previous time, since the pending intent
 * is the same; subclasses decide how the intent is delivered.
 */
public abstract class PlaybackHandle {
    public final Context context;
    public final AlarmManager alarmManager;
    public final Intent intent;

    public PlaybackHandle(Context context, AlarmManager alarmManager, Intent intent) {
        this.context = context;
        this.alarmManager = alarmManager;
        this.intent = intent;
    }

    public abstract PendingIntent createPendingIntent(int flags);

    /**
     * Fires the intent at the wall-clock time triggerAtMillis (at once when it has passed), waking
     * the device.
     */
    public PlaybackHandle scheduleAt(long triggerAtMillis) {
        PendingIntent operation = createPendingIntent(PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
        return this;
    }

    /** Same as scheduleAt. */
    public PlaybackHandle schedule(long triggerAtMillis) {
        return scheduleAt(triggerAtMillis);
    }

    /** Fires the intent delayMillis from now. */
    public PlaybackHandle scheduleIn(long delayMillis) {
        return scheduleAt(System.currentTimeMillis() + Math.max(0L, delayMillis));
    }

    public PlaybackHandle after(long delayMillis) {
        return scheduleIn(delayMillis);
    }

    public PlaybackHandle delayBy(long delayMillis) {
        return scheduleIn(delayMillis);
    }

    public PlaybackHandle setDelay(long delayMillis) {
        return scheduleIn(delayMillis);
    }

    /** Removes the alarm, if one is set. */
    public void cancel() {
        PendingIntent operation = createPendingIntent(PendingIntent.FLAG_NO_CREATE | immutableFlag());
        if (operation != null) {
            alarmManager.cancel(operation);
            operation.cancel();
        }
    }

    public void reset() {
        cancel();
    }

    private static int immutableFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
