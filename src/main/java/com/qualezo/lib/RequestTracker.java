package com.qualezo.lib;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The pending results of a client's calls that have not been released yet. */
public final class RequestTracker {
    public final Set<BasePendingResult<?>> pendingResults =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** Handed to each tracked result; it takes the result out of this tracker once released. */
    public final TrackerToken token = new PendingResultRemover(this);
}
