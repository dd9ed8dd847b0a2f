/*
 * Lazily builds and caches one ThumbBackground per side, using thumb settings fetched once from
 * the cached dependencies; reset or clear drops all three, so the next request rebuilds them from
 * fresh settings.
 */
package com.qualezo.lib;

import android.content.Context;

public class ClientProvider implements ItemProvider {
    public Context context;
    public LazyWrapper dependencies;

    public ThumbBackground primaryClient;
    public ThumbBackground secondaryClient;
    public ThumbSettings settings;

    public ClientProvider(Context context, LazyWrapper dependencies) {
        this.context = context;
        this.dependencies = dependencies;
    }

    @Override
    public ThumbBackground getItem(int style) {
        // Any style other than leftStyle is served the right-side client.
        if (style == ThumbBackground.leftStyle) {
            if (primaryClient == null) {
                primaryClient = ThumbBackground.createLeft(context, getSettings().getLeft());
            }
            return primaryClient;
        } else {
            if (secondaryClient == null) {
                secondaryClient = ThumbBackground.createRight(context, getSettings().getRight());
            }
            return secondaryClient;
        }
    }

    public void reset() {
        // Nulling settings as well makes the rebuilt clients read the settings again instead of
        // reusing the old copy.
        settings = null;
        primaryClient = null;
        secondaryClient = null;
    }

    /** Drops the clients and settings, after the conversation's contact or settings changed. */
    public void clear() {
        reset();
    }

    /**
     * Fetched at most once until reset.
     */
    public final ThumbSettings getSettings() {
        if (settings == null) {
            settings = dependencies.getCached().thumbSettings.get();
        }
        return settings;
    }
}
