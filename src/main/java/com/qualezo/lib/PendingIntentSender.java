/*
 * Runnable that sends its pending intent with result code 0, ignoring the exception thrown when
 * that intent has been cancelled.
 */
package com.qualezo.lib;

import android.app.PendingIntent;

public final class PendingIntentSender implements Runnable {
    private final PendingIntent intent;

    @Override
    public final void run() {
        PendingIntent pendingIntent = this.intent;
        try {
            pendingIntent.send(0);
        } catch (PendingIntent.CanceledException unused) {
        }
    }

    public PendingIntentSender(PendingIntent pendingIntent) {
        this.intent = pendingIntent;
    }
}
