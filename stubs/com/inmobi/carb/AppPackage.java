// Stand-in for the InMobi SDK's CARB package entry (com.inmobi.carb is in no served InMobi
// version): one app of the list the CARB server sends.
package com.inmobi.carb;

public class AppPackage {
    public final String packageName;

    public AppPackage(String packageName) {
        this.packageName = packageName;
    }
}
