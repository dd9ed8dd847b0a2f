package com.qualezo.lib;

import android.os.Handler;
import android.util.Log;

/**
 * Sends {@link PlayerMessage}s: each is handed to its receiver on the message's handler thread
 * (or at once when it has none) and then marked processed, so a sender waiting on it wakes up.
 * A message sent after {@link #release()} is marked processed without being delivered.
 */
public class PlaybackController implements PlayerMessage.Sender {
    private static final String TAG = "PlaybackController";
    private boolean released;

    public synchronized void sendMessage(final PlayerMessage message) {
        if (released) {
            Log.w(TAG, "Ignoring messages sent after release.");
            message.setProcessed(false);
            return;
        }
        Handler handler = message.handler;
        if (handler == null) {
            deliver(message);
        } else {
            handler.post(() -> deliver(message));
        }
    }

    /** Hands the message to its receiver unless it was disabled, then marks it processed. */
    public static void deliver(PlayerMessage message) {
        try {
            if (message.enabled) {
                message.target.handleMessage(message.type, message.payload);
            }
            synchronized (message) {
                message.delivered = true;
            }
        } catch (PlaybackFailure e) {
            Log.e(TAG, "Unexpected error delivering message on external thread.", e);
        } finally {
            message.setProcessed(true);
        }
    }

    public synchronized void release() {
        released = true;
    }
}
