package com.qualezo.lib;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Callbacks of one clearcut log request: the service's status completes the pending result. */
public class ClearcutResultCallbacks extends ClearcutLoggerCallbacksStub {
    public final BasePendingResult<Status> pendingResult;

    public ClearcutResultCallbacks(BasePendingResult<Status> pendingResult) {
        this.pendingResult = pendingResult;
    }
}
