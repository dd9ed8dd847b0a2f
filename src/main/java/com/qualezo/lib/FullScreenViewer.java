package com.qualezo.lib;

import android.app.Activity;

import com.qualezo.lib.ui.main.App;

/**
 * Opens a message's media full screen inside the gallery: the page showing that message (and
 * part position) hears the event and starts playing.
 */
public final class FullScreenViewer {
    private FullScreenViewer() {
    }

    public static void open(Activity activity, long messageId, int position) {
        App.getBus().post(new OpenFullScreenEvent(messageId, position));
    }

    public static class OpenFullScreenEvent extends BaseEvent {
        public final long messageId;
        public final int position;

        public OpenFullScreenEvent(long messageId, int position) {
            this.messageId = messageId;
            this.position = position;
        }
    }
}
