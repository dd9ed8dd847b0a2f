package com.qualezo.lib;

import android.content.Intent;

/**
 * Told by NotificationController when it shows or cancels a notification.
 */
public interface NotificationListener {
    /**
     * @param autoTerminateIntent the intent to run when the notification should end by itself, or null
     */
    void onNotificationShown(int id, Intent autoTerminateIntent);

    void onNotificationCancelled(int id);
}
