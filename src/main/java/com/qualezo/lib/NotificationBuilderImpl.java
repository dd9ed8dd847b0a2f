/*
 * Copies a NotificationCompatBuilder into a platform Notification.Builder in its constructor.
 * Values set on the compat builder are merged with those already on its template Notification,
 * such as flags, defaults and sound. The class keeps the action extras in action order, an extras
 * bundle that styles add to in apply, the three remote views and the group alert choice for the
 * later build steps. suppressAlerts strips sound and vibration from a notification that has
 * already been built.
 */
package com.qualezo.lib;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a NotificationCompatBuilder's fields into a platform Notification.Builder. The style and
 * NotificationCompatBuilder.buildNotification then finish the notification.
 */
public class NotificationBuilderImpl {
    public final NotificationCompatBuilder compatBuilder;
    public final Notification.Builder platformBuilder;
    public final Bundle extras = new Bundle();
    public final List<Bundle> actionExtrasList = new ArrayList<>();
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public RemoteViews headsUpContentView;
    public int groupAlertBehavior = 0;
    public Notification notification;

    @SuppressWarnings("deprecation")
    public NotificationBuilderImpl(NotificationCompatBuilder b) {
        this.compatBuilder = b;
        // A channel id is passed only on API 26 (O) and later, where channels exist. Otherwise the
        // builder without a channel is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && b.channelId != null) {
            platformBuilder = new Notification.Builder(b.context, b.channelId);
        } else {
            platformBuilder = new Notification.Builder(b.context);
        }
        Notification n = b.notification;
        // Each flag is on when either the compat builder's field or the template notification's
        // flag bit says so. Defaults are ORed: for example, template DEFAULT_SOUND (1) with
        // builder DEFAULT_VIBRATE (2) gives 3.
        platformBuilder.setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, b.tickerView)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing(b.ongoing || (n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel(b.autoCancel || (n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults | b.defaults)
                .setContentTitle(b.contentTitle)
                .setContentText(b.contentText)
                .setContentInfo(b.contentInfo)
                .setContentIntent(b.contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(b.fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(b.largeIcon)
                .setNumber(b.number)
                .setProgress(b.progressMax, b.progress, false)
                .setSubText(b.subText)
                .setUsesChronometer(b.useChronometer)
                .setPriority(b.priority)
                .setShowWhen(true)
                .setLocalOnly(b.localOnly)
                .setGroupSummary(b.groupSummary)
                .setSortKey(b.sortKey)
                .setCategory(b.category)
                .setColor(b.color)
                .setVisibility(b.visibility)
                .setPublicVersion(b.publicVersion);
        // The template's own sound, with its audio stream, takes precedence. The builder's sound
        // string is parsed as a Uri only when the template has none.
        if (n.sound != null) {
            platformBuilder.setSound(n.sound, n.audioStreamType);
        } else if (b.sound != null) {
            platformBuilder.setSound(android.net.Uri.parse(b.sound));
        }
        for (String person : b.people) {
            platformBuilder.addPerson(person);
        }
        // Each action's extras are added at the same index as the action. This lets
        // NotificationCompatBundle.buildActionExtrasMap key them by action position.
        for (NotificationAction action : b.actions) {
            platformBuilder.addAction(action.toPlatform());
            actionExtrasList.add(action.extras);
        }
        if (b.extras != null) {
            extras.putAll(b.extras);
        }
        // This runs before the API 26 block below, because that block is where groupAlertBehavior
        // is handed to the platform builder.
        if (b.silent) {
            // A group member whose group alerts through its summary alerts not at all.
            platformBuilder.setGroup("silent");
            groupAlertBehavior = Notification.GROUP_ALERT_SUMMARY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            platformBuilder.setExtras(b.extras);
            if (b.remoteInputHistory != null) {
                platformBuilder.setRemoteInputHistory(b.remoteInputHistory);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Shortcut id, timeout and group alert behavior exist only on API 26 and later.
            platformBuilder.setShortcutId(b.shortcutId)
                    .setTimeoutAfter(b.timeout)
                    .setGroupAlertBehavior(groupAlertBehavior);
            // Colorization is set only when the builder marked it as set; any non-zero colorized
            // value means on.
            if (b.colorizedSet) {
                platformBuilder.setColorized(b.colorized != 0);
            }
        }
        contentView = b.contentView;
        bigContentView = b.bigContentView;
        headsUpContentView = b.headsUpContentView;
    }

    /**
     * Silences a notification whose group alerts through another member.
     */
    public void suppressAlerts(Notification notification) {
        notification.sound = null;
        notification.vibrate = null;
        // Clearing both bits keeps any other default: for example, defaults 7 (sound, vibrate,
        // lights) become 4 (lights only).
        notification.defaults &= ~Notification.DEFAULT_SOUND;
        notification.defaults &= ~Notification.DEFAULT_VIBRATE;
    }
}
