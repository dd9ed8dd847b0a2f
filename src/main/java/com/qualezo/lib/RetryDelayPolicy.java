package com.qualezo.lib;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Backoff strategy and the logic for deciding whether another attempt can be made in an executed request.
 */
public class RetryDelayPolicy implements Observer2
{
    public final int attemptLimit;

    public RetryDelayPolicy() {
        this.attemptLimit = -1;
    }

    // @see Observer2#getRetryDelay(int, long, IOException, int)
    public long getRetryDelay(int retryAttemptNumber,
                                 long totalRequestRetryDelay,
                                 IOException lastException,
                                 int requestNum) {
        // An interrupted read or write yields a negative delay and skips the backoff formula
        // below.
        if (lastException instanceof InterruptedIOException) {
            return C.TIME_UNSET;
        }
        // Delay grows 1000 per request number and is capped at 5000: requestNum 1 gives 0, 3 gives
        // 2000, 7 or more gives 5000.
        return Math.min((requestNum - 1) * 1000, 5000);
    }
}
