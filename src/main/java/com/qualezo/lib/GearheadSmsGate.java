/*
 * Boolean preference whose stored value counts only in some cases. With the ad setup's test mode
 * on, the value is used as is. Otherwise the device must be on API 23 or later, this app must be
 * installed from the Play Store, and the com.google.android.projection.gearhead package must be
 * installed and lack RECEIVE_SMS; if any of these fails, getValue returns false.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;
import android.os.Build;

import com.qualezo.lib.ui.main.App;

public class GearheadSmsGate extends BooleanPref2 {
    public GearheadSmsGate(String name, boolean defaultValue, SharedPreferences preferences) {
        super(name, defaultValue, preferences);
    }

    @Override
    public boolean getValue() {
        if (isDriveModeActive()) {
            return super.getValue();
        }
        // Short-circuits, so the stored value is read only after both checks pass.
        return isGearheadFromPlayStore() && isSmsPermissionDenied() && super.getValue();
    }

    public final boolean isDriveModeActive() {
        return AdTracker.getInstance().adSetup.testMode;
    }

    public boolean isSmsPermissionDenied() {
        if (isDriveModeActive()) {
            return true;
        }
        return !App.app.isPermissionGranted("com.google.android.projection.gearhead", "android.permission.RECEIVE_SMS");
    }

    public boolean isGearheadFromPlayStore() {
        if (isDriveModeActive()) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !App.app.isInstalledFromGooglePlayStore()) {
            return false;
        }
        return App.app.isPackageInstalled("com.google.android.projection.gearhead");
    }
}
