// Stand-in for the InMobi SDK's CARB fetch request (com.inmobi.carb is in no served InMobi
// version).
package com.inmobi.carb;

import java.util.Map;

public class CarbGetRequest extends CarbRequest {
    public int requestFlags;

    public CarbGetRequest(String url, int maxRetries, int retryInterval, Map<String, String> identifiers) {
        super(url, maxRetries, retryInterval, identifiers);
    }
}
