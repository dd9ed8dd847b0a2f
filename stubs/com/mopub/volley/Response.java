// Stand-in for mopub-volley's Response (MoPub is not used).
package com.mopub.volley;

public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
