/*
 * Schedules work through a PendingIntent that sends the stored intent as a broadcast; context,
 * alarm manager and intent are held by PlaybackHandle.
 */
package com.qualezo.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastScheduler extends PlaybackHandle {
    public AlarmBroadcastScheduler(Context context, AlarmManager alarmManager, Intent pendingIntent) {
        super(context, alarmManager, pendingIntent);
    }

    @Override
    public PendingIntent createPendingIntent(int flags) {
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
