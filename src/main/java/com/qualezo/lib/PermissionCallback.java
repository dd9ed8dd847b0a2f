/*
 * Runs a one-shot action when a runtime permission is granted. Each instance registers itself with
 * the activity when built and takes its own request code from a shared counter under the class
 * lock. The caller sets action and asks for the permission with requestCode.
 */
package com.qualezo.lib;

import android.content.pm.PackageManager;

public class PermissionCallback implements ThemedActivity.PermissionResultListener
{
    public int requestCode;
    public Action action;
    public ThemedActivity permissionSource;
    public String unusedName;

    public PermissionCallback(ThemedActivity permissionSource)
    {
        this.permissionSource = permissionSource;
        permissionSource.addPermissionListener(this);

        synchronized (PermissionCallback.class)
        {
            requestCode = nextRequestCode++;
        }
    }

    public static int nextRequestCode = 0x2023;

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (action == null)
        {
            return;
        }
        // A result for a different request code leaves the action waiting for its own.
        if (this.requestCode == requestCode)
        {
            // Only the first grant result is checked. The action is cleared even on denial, so a
            // denied request drops it without running it.
            if (
                grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                )
            {
                action.onGranted();
            }

            // one-time use
            action = null;
        }
    }

    public interface Action
    {
        void onGranted();
    }
}
