// Stand-in for the InMobi SDK's CARB report request (com.inmobi.carb is in no served InMobi
// version): the packages of a fetched list that are not installed here.
package com.inmobi.carb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarbPostRequest extends CarbRequest {
    public final List<AppPackage> packages;
    public final CarbResponse fetched;

    public CarbPostRequest(String url, int maxRetries, int retryInterval, Map<String, String> identifiers,
            List<AppPackage> packages, CarbResponse fetched) {
        super(url, maxRetries, retryInterval, identifiers);
        this.packages = new ArrayList<>(packages);
        this.fetched = fetched;
    }
}
