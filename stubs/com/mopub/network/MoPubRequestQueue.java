// Stand-in for the MoPub SDK's MoPubRequestQueue (the served MoPub SDK is not used). Delayed requests
// wait in l until their RequeueTask moves them to the queue.
package com.mopub.network;

import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import java.util.HashMap;
import java.util.Map;

public class MoPubRequestQueue extends RequestQueue {
    /** A request waiting to be added. */
    public static class a {
        public final MoPubRequestQueue this$0;

        public a(MoPubRequestQueue queue) {
            this.this$0 = queue;
        }
    }

    public final Map<Request<?>, a> l = new HashMap<>();
}
