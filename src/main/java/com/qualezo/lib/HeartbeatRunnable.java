/*
 * Sends empty message 0 to Heartbeat.handler and posts Heartbeat.task again after 200 ms, and does
 * neither once the handler is null.
 */
package com.qualezo.lib;

import android.os.Handler;

public final class HeartbeatRunnable implements Runnable {
    @Override
    public final void run() {
        Handler handler = Heartbeat.handler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
            Heartbeat.handler.postDelayed(Heartbeat.task, 200L);
        }
    }
}
