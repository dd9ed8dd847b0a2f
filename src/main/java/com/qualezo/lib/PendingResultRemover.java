/*
 * Token that removes a given pending result from the pendingResults collection of the
 * RequestTracker it was built with.
 */
package com.qualezo.lib;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultRemover implements TrackerToken {

    public final RequestTracker holder;

    public PendingResultRemover(RequestTracker holder) {
        this.holder = holder;
    }

    @Override
    public final void removeResult(BasePendingResult<?> pendingResult) {
        holder.pendingResults.remove(pendingResult);
    }

}
