package com.qualezo.lib;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

/**
 * Hands out alarms. Service intents are delivered through IntentForwardReceiver; createHandle is
 * for intents to a broadcast receiver.
 */
public class PlaybackManager {
    public static PlaybackManager instance;

    public final Context context;
    public final AlarmManager alarmManager;

    public PlaybackManager(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static void init(Context context) {
        instance = new PlaybackManager(context);
    }

    public static PlaybackManager getInstance() {
        return instance;
    }

    /** An alarm that broadcasts intent straight to its receiver. */
    public PlaybackHandle createHandle(Intent intent) {
        return new AlarmBroadcastScheduler(context, alarmManager, intent);
    }

    /** An alarm that starts the service intent through IntentForwardReceiver. */
    public PlaybackHandle forIntent(Intent intent) {
        return new AlarmScheduler(context, alarmManager, intent);
    }

    /**
     * A timeout for intent to a broadcast receiver: schedule(ms) counts from now, and the timeout
     * is restarted by scheduling it again.
     */
    public PlaybackHandle start(Intent intent) {
        return new AlarmBroadcastScheduler(context, alarmManager, intent) {
            @Override
            public PlaybackHandle schedule(long delayMillis) {
                return scheduleIn(delayMillis);
            }
        };
    }

    public PlaybackHandle schedule(Intent intent) {
        return forIntent(intent);
    }

    public PlaybackHandle enqueue(Intent intent) {
        return forIntent(intent);
    }
}
