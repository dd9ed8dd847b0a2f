// Stand-in for mopub-volley's VolleyError (MoPub is not used).
package com.mopub.volley;

public class VolleyError extends Exception {
    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }
}
