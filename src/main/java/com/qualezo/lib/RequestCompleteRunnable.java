/*
 * Runs later to pass the cache key and timestamp to add on the object returned by Request.a, then
 * calls finish on it with the request's string form.
 */
package com.qualezo.lib;

import com.mopub.volley.Request;

public class RequestCompleteRunnable implements Runnable {
    public final Request request;
    public final String cacheKey;
    public final long timestamp;

    public RequestCompleteRunnable(Request request, String cacheKey, long timestamp) {
        this.request = request;
        this.cacheKey = cacheKey;
        this.timestamp = timestamp;
    }

    public void run() {
        Request.a(request).add(cacheKey, timestamp);
        Request.a(this.request).finish(request.toString());
    }
}
