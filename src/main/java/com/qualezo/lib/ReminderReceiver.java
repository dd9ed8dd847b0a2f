package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

public class ReminderReceiver extends ReceiverBase {
    /**
     * The intent targets ReminderTarget, not this receiver.
     */
    public static final Class<?> TARGET_CLASS = ReminderTarget.class;

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, TARGET_CLASS);
    }

    /**
     * Every broadcast triggers a refresh, whatever the intent holds, and the unread notifications
     * with repeats left alert again.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        CacheRegistry.getInstance().refresh();
        AdEventDispatcher.getInstance().repeatAlerts();
    }
}
