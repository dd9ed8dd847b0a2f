/*
 * Gives its base class pending intents built by IntentForwardReceiver from the stored context and
 * intent, using request code 0 and the caller's type.
 */
package com.qualezo.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler extends PlaybackHandle {
    public AlarmScheduler(Context context, AlarmManager alarmManager, Intent intent) {
        super(context, alarmManager, intent);
    }

    @Override
    public PendingIntent createPendingIntent(int type) {
        return IntentForwardReceiver.getForwardingPendingIntent(this.context, 0, this.intent, type);
    }
}
