// Stand-in for mopub-volley's RequestQueue (MoPub is not used). Requests are only held; no network
// request is made.
package com.mopub.volley;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestQueue {
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    protected final List<Request<?>> requests = new ArrayList<>();

    public synchronized <T> Request<T> add(Request<T> request) {
        requests.add(request);
        return request;
    }

    public synchronized void cancelAll(RequestFilter filter) {
        for (Iterator<Request<?>> it = requests.iterator(); it.hasNext();) {
            if (filter.apply(it.next())) {
                it.remove();
            }
        }
    }
}
