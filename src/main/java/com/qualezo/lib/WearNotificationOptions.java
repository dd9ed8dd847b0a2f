/*
 * Turns collected wearable options into one bundle: transform adds actions, flags, pages and
 * background only when each differs from its empty or default state, then stores the bundle in the
 * builder's extras.
 */
package com.qualezo.lib;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Wearable options of a notification: flags (1 content intent offline, 2 hide icon, 4 show
 * background only, 8 start scrolled to the bottom), extra pages, wearable-only actions and a
 * background image. They are written under "android.wearable.EXTENSIONS".
 */
public class WearNotificationOptions implements NotificationExtender {
    public static final String EXTRA_WEARABLE_EXTENSIONS = "android.wearable.EXTENSIONS";

    /**
     * Starts at 1, the offline content intent bit alone; transform leaves the flags entry out
     * while they still equal 1.
     */
    public int flags = 1;
    public final ArrayList<Notification> notifications = new ArrayList<>();
    public final ArrayList<NotificationAction> notificationActions = new ArrayList<>();
    public Bitmap largeIcon;

    /**
     * Sets or clears every bit of mask; for example flags 1 with setFlag(8, true) gives 9, then
     * setFlag(1, false) gives 8.
     */
    public WearNotificationOptions setFlag(int mask, boolean value) {
        if (value) {
            flags |= mask;
        } else {
            flags &= ~mask;
        }
        return this;
    }

    public void applyTo(AppNotificationBuilder builder) {
        builder.extend(this);
    }

    @Override
    public NotificationCompatBuilder transform(NotificationCompatBuilder builder) {
        Bundle wearable = new Bundle();
        if (!notificationActions.isEmpty()) {
            // Each action is turned into its platform form so the list can go in the bundle as
            // parcelables.
            ArrayList<Notification.Action> actions = new ArrayList<>(notificationActions.size());
            for (NotificationAction action : notificationActions) {
                actions.add(action.toPlatform());
            }
            wearable.putParcelableArrayList("actions", actions);
        }
        if (flags != 1) {
            wearable.putInt("flags", flags);
        }
        if (!notifications.isEmpty()) {
            wearable.putParcelableArray("pages", notifications.toArray(new Notification[0]));
        }
        if (largeIcon != null) {
            wearable.putParcelable("background", largeIcon);
        }
        // Putting the bundle replaces any one already stored under this key.
        builder.getExtras().putBundle(EXTRA_WEARABLE_EXTENSIONS, wearable);
        return builder;
    }
}
