/*
 * Applies the shared style settings first, then attaches a big-picture style carrying picture to
 * the platform builder.
 */
package com.qualezo.lib;

import android.app.Notification;

/**
 * Big picture layout: the expanded notification shows picture.
 */
public class PictureNotificationStyle extends NotificationStyle {
    @Override
    public void apply(NotificationBuilderImpl impl) {
        super.apply(impl);
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(impl.platformBuilder).bigPicture(picture);
        // Title and summary are set only when present, so a null keeps the notification's ordinary
        // title and text when expanded.
        if (bigContentTitle != null) {
            style.setBigContentTitle(bigContentTitle);
        }
        if (summaryText != null) {
            style.setSummaryText(summaryText);
        }
    }
}
