package com.qualezo.lib;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * A rich notification layout (big picture, big text). It is linked to one builder and writes itself
 * into the platform builder when the notification is built. Texts given through putText go into
 * the notification's extras under their key.
 */
public class NotificationStyle implements TextConsumer {
    public NotificationCompatBuilder builder;
    public Bitmap picture;
    public CharSequence bigContentTitle;
    public CharSequence summaryText;
    public final Bundle texts = new Bundle();

    @Override
    public void putText(String key, CharSequence text) {
        texts.putCharSequence(key, text);
    }

    /**
     * Called before the platform notification is built.
     */
    public void apply(NotificationBuilderImpl impl) {
        impl.extras.putAll(texts);
        if (bigContentTitle != null) {
            impl.extras.putCharSequence("android.title.big", bigContentTitle);
        }
        if (summaryText != null) {
            impl.extras.putCharSequence("android.summaryText", summaryText);
        }
    }

    /**
     * Called after the platform notification is built (API 21 and later).
     */
    public void afterBuild(NotificationBuilderImpl impl) {
        if (!texts.isEmpty() && impl.notification != null) {
            impl.notification.extras.putAll(texts);
        }
    }
}
