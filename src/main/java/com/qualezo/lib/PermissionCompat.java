/*
 * Checks and requests Android runtime permissions through the AndroidX compat helpers.
 * requestPermissions narrows the asked list to the permissions not yet granted and passes only
 * those to the system request; request is a plain alias for it.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. Only permissions not yet held are asked for; when all are held the
 * activity gets its onRequestPermissionsResult at once with every permission granted, so callers
 * have one result path either way.
 */
public final class PermissionCompat {
    private PermissionCompat() {
    }

    /**
     * True only when every listed permission is granted; an empty array gives true.
     */
    public static boolean hasAll(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every entry reads as granted.
            int[] granted = new int[permissions.length];
            // An activity that does not implement the callback gets no result at all on this path.
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, granted);
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
