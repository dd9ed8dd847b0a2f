package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

/**
 * Counts a message's send delay on the main thread: every tick the part of the delay that has
 * passed goes to the callback as a percentage (0 to 100), until the delay is over or the timer is
 * stopped.
 */
public class SendDelayTimer implements Runnable {

    /** Hears how much of the delay has passed. */
    public interface TimerCallback {
        void setProgressPercent(double percent);
    }

    public static final long TICK_MS = 50;

    public final TimerCallback callback;
    public long startTime;
    public long endTime;
    public boolean running;

    public SendDelayTimer(TimerCallback callback) {
        this.callback = callback;
    }

    /** Starts counting from startTime to endTime (both wall-clock millis); a running count restarts. */
    public void start(long startTime, long endTime) {
        stop();
        this.startTime = startTime;
        this.endTime = endTime;
        running = true;
        run();
    }

    /** Stops the count and empties the progress. */
    public void stop() {
        App.app.cancelPosts(this);
        running = false;
        callback.setProgressPercent(0);
    }

    /** The part of the delay passed at the given time, in percent; a delay of no length is done. */
    public static double percentAt(long startTime, long endTime, long now) {
        if (endTime <= startTime) {
            return 100;
        }
        double percent = 100.0 * (now - startTime) / (endTime - startTime);
        return Math.max(0, Math.min(100, percent));
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        long now = System.currentTimeMillis();
        callback.setProgressPercent(percentAt(startTime, endTime, now));
        if (now < endTime) {
            App.app.post(this, TICK_MS);
        }
        else {
            running = false;
        }
    }
}
