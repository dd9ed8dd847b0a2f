// Stand-in for the InMobi SDK's CARB network request (com.inmobi.carb is in no served InMobi
// version): where a request goes, how often it is tried, and its timeouts.
package com.inmobi.carb;

import java.util.Map;

public class CarbRequest {
    public final String url;
    public final int maxRetries;
    /** Seconds between two tries. */
    public final int retryInterval;
    public final Map<String, String> identifiers;
    public int connectTimeoutMillis;
    public int readTimeoutMillis;

    public CarbRequest(String url, int maxRetries, int retryInterval, Map<String, String> identifiers) {
        this.url = url;
        this.maxRetries = maxRetries;
        this.retryInterval = retryInterval;
        this.identifiers = identifiers;
    }
}
