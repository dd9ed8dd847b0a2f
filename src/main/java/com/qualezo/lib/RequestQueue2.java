package com.qualezo.lib;

import android.os.Handler;

/**
 * A one-slot request queue on a handler thread: {@link ApiRequest#rescheduleOn} cancels the
 * {@link #pending} request, if any, before posting its own, so only the latest request runs (used
 * for search-as-you-type).
 */
public class RequestQueue2 {
    public final Handler handler;
    /** The request posted last and not yet run, or null. */
    public Runnable pending;

    public RequestQueue2(Handler handler) {
        this.handler = handler;
    }

    /** Drops the pending request without running it. */
    public final void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
