// Stand-in for the MoPub SDK's MoPubNetworkError (the served MoPub SDK is not used).
package com.mopub.network;

import com.mopub.volley.VolleyError;

public class MoPubNetworkError extends VolleyError {
    public enum Reason { WARMING_UP, NO_FILL, BAD_HEADER_DATA, BAD_BODY, TRACKING_FAILURE, UNSPECIFIED }

    public final Reason reason;

    public MoPubNetworkError(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }
}
