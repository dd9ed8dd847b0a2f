package com.qualezo.lib;

import android.content.Context;

/**
 * Shows and hides the "no results" view of a list: the list's owner tells it after each load
 * whether the list came out empty, and the view fades in or out to match.
 */
public class EmptyStateView {
    public final Context context;
    /** The view shown when the list is empty; null until {@link #setView} is called. */
    public ViewWrapper emptyView;
    /**
     * A GIF still being decoded for the empty-state picture, or null; whoever closes the list
     * cancels it.
     */
    public GifFrameTarget frameTarget;

    public EmptyStateView(Context context) {
        this.context = context;
    }

    /** Takes the empty-state view, which starts hidden. */
    public void setView(ViewWrapper view) {
        this.emptyView = view;
        view.setViewVisible(false);
    }

    /** Fades the empty-state view in when {@code empty}, out otherwise. */
    public void setEmptyVisible(boolean empty) {
        if (emptyView != null) {
            emptyView.setViewVisibleAnimated(empty);
        }
    }
}
