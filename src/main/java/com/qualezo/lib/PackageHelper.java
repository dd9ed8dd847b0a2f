/*
 * Thin wrapper over the context's PackageManager for application and package lookups, plus a check
 * that a package belongs to a given uid.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageHelper {

    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Flags are passed straight through, and NameNotFoundException propagates when no such package
     * is installed.
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * From KitKat on, AppOpsManager.checkPackage throws SecurityException when the package does
     * not belong to the uid; that exception becomes false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(int uid, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException ignored) {
                return false;
            }
        } else {
            // Older releases scan the uid's package names. A null name, a null list (uid with no
            // packages) or no exact match all give false.
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && packagesForUid != null) {
                for (int i = 0; i < packagesForUid.length; i++) {
                    if (packageName.equals(packagesForUid[i])) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
