package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Facts about the device's home screen app, for support reports and icon badges. */
public final class LauncherUtils {
    private LauncherUtils() {
    }

    /**
     * Package name of the default home app; "none" when no home app resolves, and the resolver's
     * own package ("android") when the user has not chosen one.
     */
    public static String getDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return "none";
        }
        return info.activityInfo.packageName;
    }
}
