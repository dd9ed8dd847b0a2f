package com.qualezo.lib;

import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;

/**
 * A RequestFilter that matches requests that are identical to a single Request instance.
 */
public class SingleRequestFilter implements RequestQueue.RequestFilter {
    public final Request request;

    public SingleRequestFilter(MoPubRequestQueue queue, Request request) {
        this.request = request;
    }

    @Override
    public boolean apply(Request<?> request) {
        // Matches by reference identity, so a different request with equal contents does not
        // match.
        return this.request == request;
    }
}
