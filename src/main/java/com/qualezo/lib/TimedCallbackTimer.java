/*
 * Builds a CountDownTimerImpl that ticks every 25 ms and gets this object, the durations, the
 * counts and the callback.
 */
package com.qualezo.lib;

import android.os.CountDownTimer;

public class TimedCallbackTimer {

    /**
     * Declares no methods.
     */
    public interface TimerCallback {
    }

    public CountDownTimer countDownTimer;

    public TimedCallbackTimer(int callbackCount, long callbackInterval, int stopsBeforeLastCallback, TimerCallback callback, long endInterval) {
        final long callbackCountdownInterval = 25;
        // Sums callbackCount, callbackInterval and stopsBeforeLastCallback, and the timer runs
        // that total minus endInterval. Example: 3, 100, 2 and 5 give 105 and a 100 ms timer.
        final long totalInterval = (callbackCount + callbackInterval + stopsBeforeLastCallback);
        countDownTimer = new CountDownTimerImpl(this, totalInterval - endInterval, callbackCountdownInterval, totalInterval, callbackCount, callbackInterval, callback);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
