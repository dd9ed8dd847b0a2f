// Stand-in for the InMobi SDK's CARB fetch response (com.inmobi.carb is in no served InMobi
// version): the package list the server sent.
package com.inmobi.carb;

import java.util.ArrayList;
import java.util.List;

public class CarbResponse {
    private final List<AppPackage> packages;

    public CarbResponse(List<AppPackage> packages) {
        this.packages = new ArrayList<>(packages);
    }

    public List<AppPackage> getPackages() {
        return packages;
    }
}
