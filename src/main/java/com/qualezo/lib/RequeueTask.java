/*
 * Runnable that, when run, calls l.remove with its request on the owner's enclosing
 * MoPubRequestQueue, then passes the same request to that queue's add method.
 */
package com.qualezo.lib;

import com.mopub.network.MoPubRequestQueue;
import com.mopub.volley.Request;

public class RequeueTask implements Runnable {
    public final MoPubRequestQueue.a owner;
    public final Request request;

    public RequeueTask(final MoPubRequestQueue.a owner, final MoPubRequestQueue moPubRequestQueue, final Request request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.this$0.l.remove(request);
        owner.this$0.add(request);
    }
}
