/*
 * Holds one notification button and turns it into a platform Notification.Action. Builder collects
 * the fields, and build hands them to the full constructor. toPlatform then adds each reply field,
 * the generated-replies switch on API 24 and later, and the extras.
 */
package com.qualezo.lib;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A notification button: icon, label, the intent it fires and optional reply fields.
 */
public class NotificationAction {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final ReplyInput[] remoteInputs;
    public boolean allowGeneratedReplies = true;

    public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        // The short form starts with an empty extras bundle and no reply fields.
        this(icon, title, actionIntent, new Bundle(), null);
    }

    public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent, Bundle extras, ReplyInput[] remoteInputs) {
        this.icon = icon;
        this.title = NotificationCompatBuilder.limitCharSequence(title);
        this.actionIntent = actionIntent;
        // A null extras bundle becomes an empty one, so toPlatform and NotificationBuilderImpl,
        // which records action.extras for each action, find a non-null bundle here.
        this.extras = extras == null ? new Bundle() : extras;
        this.remoteInputs = remoteInputs;
    }

    /**
     * The platform action; an icon id of 0 gives an action without icon.
     */
    @SuppressWarnings("deprecation")
    public Notification.Action toPlatform() {
        Notification.Action.Builder b = new Notification.Action.Builder(icon, title, actionIntent);
        if (remoteInputs != null) {
            for (ReplyInput input : remoteInputs) {
                b.addRemoteInput(input.toPlatform());
            }
        }
        // setAllowGeneratedReplies exists only from API 24 (N), so older releases skip the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            b.setAllowGeneratedReplies(allowGeneratedReplies);
        }
        b.addExtras(extras);
        return b.build();
    }

    public static final class Builder {
        public final int icon;
        public final CharSequence title;
        public final PendingIntent intent;
        public final Bundle extras = new Bundle();
        public List<ReplyInput> remoteInputs;

        public Builder(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.intent = intent;
        }

        public NotificationAction build() {
            // An empty or unset reply list gives null rather than an empty array, so toPlatform
            // adds no reply fields.
            ReplyInput[] inputs = remoteInputs == null || remoteInputs.isEmpty() ? null
                    : remoteInputs.toArray(new ReplyInput[0]);
            // The extras are copied, so later changes to the builder's bundle do not reach the
            // built action.
            return new NotificationAction(icon, title, intent, new Bundle(extras), inputs);
        }
    }
}
