package com.qualezo.lib;

import android.app.Notification;
import android.content.Context;

/**
 * The notification builder the app uses: a NotificationCompatBuilder on a channel (or none before
 * API 26) that extenders (wearable, car) can add to.
 */
public class AppNotificationBuilder extends NotificationCompatBuilder {
    public AppNotificationBuilder(Context context) {
        super(context, null);
    }

    public AppNotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    public AppNotificationBuilder setStyle2(NotificationStyle style) {
        setStyle(style);
        return this;
    }

    public AppNotificationBuilder extend(Transformer extender) {
        extender.transform(this);
        return this;
    }

    public Notification build() {
        return buildNotification();
    }
}
