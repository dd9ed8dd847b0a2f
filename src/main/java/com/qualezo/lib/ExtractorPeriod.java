package com.qualezo.lib;

import android.os.Handler;

/**
 * The media period a sample queue reports to: a format change on the queue is handled by posting
 * formatChangeRunnable to the period's handler.
 */
public class ExtractorPeriod implements SampleQueue2.Listener {
    public final Handler handler;
    public final Runnable formatChangeRunnable;

    public ExtractorPeriod(Handler handler, Runnable formatChangeRunnable) {
        this.handler = handler;
        this.formatChangeRunnable = formatChangeRunnable;
    }
}
