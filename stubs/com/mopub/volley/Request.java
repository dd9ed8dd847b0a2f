// Stand-in for mopub-volley's Request (MoPub is not used). Keeps only the request's URL and its
// event log.
package com.mopub.volley;

import java.util.ArrayList;
import java.util.List;

public class Request<T> {
    /** Timed markers of a request's life, closed by finish. */
    public static class EventLog {
        public final List<String> markers = new ArrayList<>();
        public final List<Long> times = new ArrayList<>();
        public boolean finished;

        public synchronized void add(String name, long threadId) {
            markers.add(name);
            times.add(threadId);
        }

        public synchronized void finish(String header) {
            finished = true;
        }
    }

    private final String url;
    private final EventLog eventLog = new EventLog();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The request's event log. */
    public static EventLog a(Request request) {
        return request.eventLog;
    }

    @Override
    public String toString() {
        return "Request " + url;
    }
}
