package com.qualezo.lib;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * An optional emoji plugin package, looked up by name each time it is asked about, so installs
 * and removals are seen at once.
 */
public class PluginInfo {
    public final Context context;
    public final String packageName;

    public PluginInfo(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * The installed version code, or -1 when the package is not installed.
     */
    public int getVersionCode() {
        return (Integer) new VersionCodeValue(this).getValue();
    }

    public int getVersion() {
        return getVersionCode();
    }

    public boolean isInstalled() {
        return getVersionCode() != -1;
    }

    public boolean isMissing() {
        return !isInstalled();
    }

    /**
     * A context on the plugin package, for reading its assets.
     */
    public Context getPackageContext() throws PackageManager.NameNotFoundException {
        return context.createPackageContext(packageName, 0);
    }
}
