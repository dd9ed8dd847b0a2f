package com.qualezo.lib;

import com.google.android.gms.common.api.Status;

/**
 * Receives the outcome of an API call made on behalf of a client: the result, or a failure
 * status that stands for it.
 */
public interface Nl<R> {
    void setResult(R result);

    /** Ends the call with a failure; the status must not be a success. */
    void setFailedResult(Status status);
}
