/*
 * A boolean preference that also checks installed apps: isPebbleInstalled is true only when the
 * main package is installed and the basalt package is not.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

import com.qualezo.lib.ui.main.App;

public class PebbleInstalledSetting extends BooleanPref2 {

    public PebbleInstalledSetting(String key, boolean defValue, SharedPreferences preferences) {
        super(key, defValue, preferences);
    }

    public boolean isPebbleInstalled() {
        return App.app.isPackageInstalled("com.getpebble.android") && !isBasaltInstalled();
    }

    public boolean isBasaltInstalled() {
        return App.app.isPackageInstalled("com.getpebble.android.basalt");
    }

}
