package com.qualezo.lib;

import com.google.android.gms.common.api.internal.BasePendingResult;

/** Told when a tracked pending result is released, so its tracker stops holding it. */
public interface TrackerToken {
    void removeResult(BasePendingResult<?> pendingResult);
}
