/*
 * Adds the big text layout. apply first writes the shared extras, then attaches a BigTextStyle to
 * the platform builder carrying bigText, plus the title and summary when they are set.
 */
package com.qualezo.lib;

import android.app.Notification;

/**
 * Big text layout: the expanded notification shows bigText in full.
 */
public class NotificationTextStyle extends NotificationStyle {
    public CharSequence bigText;

    @Override
    public void apply(NotificationBuilderImpl impl) {
        super.apply(impl);
        Notification.BigTextStyle style = new Notification.BigTextStyle(impl.platformBuilder).bigText(bigText);
        if (bigContentTitle != null) {
            style.setBigContentTitle(bigContentTitle);
        }
        if (summaryText != null) {
            style.setSummaryText(summaryText);
        }
    }
}
