package com.qualezo.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Reports each permission's current grant state to the activity as a request result, without
 * prompting the user.
 */
public final class PermissionResultTask implements Runnable {
    public final String[] permissions;
    public final Activity activity;
    public final int requestCode;

    public PermissionResultTask(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int[] iArr = new int[this.permissions.length];
        PackageManager packageManager = this.activity.getPackageManager();
        String packageName = this.activity.getPackageName();
        int i = 0;
        int length = this.permissions.length;
        while (i < length) {
            iArr[i] = packageManager.checkPermission(this.permissions[i], packageName);
            i++;
        }
        ((androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback) this.activity).onRequestPermissionsResult(this.requestCode, this.permissions, iArr);
    }
}
