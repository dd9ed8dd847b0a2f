/*
 * Keeps the state of a running CountDownTimer for its owner. onTick copies the remaining time into
 * millisLeft and onFinish sets it to 0 and marks the timer finished, so the owner can read both at
 * any time.
 */
package com.qualezo.lib;

import android.os.CountDownTimer;

/**
 * The count-down of a {@link TimedCallbackTimer}: ticks every interval and keeps the time left.
 */
public class CountDownTimerImpl extends CountDownTimer {
    public final TimedCallbackTimer owner;
    public final long totalInterval;
    public final int callbackCount;
    public final long callbackInterval;
    public final TimedCallbackTimer.TimerCallback callback;
    public long millisLeft;
    public boolean finished;

    public CountDownTimerImpl(TimedCallbackTimer owner, long millisInFuture, long countDownInterval, long totalInterval,
                              int callbackCount, long callbackInterval, TimedCallbackTimer.TimerCallback callback) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.totalInterval = totalInterval;
        this.callbackCount = callbackCount;
        this.callbackInterval = callbackInterval;
        this.callback = callback;
        // Starts at the full duration, so the value holds before the first tick arrives.
        this.millisLeft = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        millisLeft = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        // Set to 0 explicitly, since the timer gives no final tick at zero.
        millisLeft = 0;
        finished = true;
    }
}
