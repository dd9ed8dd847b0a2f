/*
 * Contract for building notification actions and intents, showing a notification with action and
 * dismiss intents, and picking a priority for a notification ID.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

public interface NotificationHelper {
    List<String> getActions(String conversationTitle);

    Intent buildIntent(String uri, MessageKey messageKey);

    void showNotification(String previewText, String conversationName, List<String> actionText, List<PendingIntent> actionIntents, List<PendingIntent> dismissIntents, int priority);

    int getPriorityFor(int notificationId);
}
