package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * The home screen apps known to show an unread count on an app's icon when they receive the
 * badge broadcast that {@link UnreadBadgeManager} sends.
 */
public final class BadgeProviders {
    private static final String[][] LAUNCHERS = {
            {"com.sec.android.app.launcher", "Samsung"},
            {"com.sec.android.app.twlauncher", "Samsung"},
            {"com.lge.launcher2", "LG"},
            {"com.lge.launcher3", "LG"},
            {"com.htc.launcher", "HTC"},
            {"com.asus.launcher", "ASUS"},
            {"com.anddoes.launcher", "Apex"},
            {"com.teslacoilsw.launcher", "Nova"},
            {"com.majeur.launcher", "Solo"},
    };

    private BadgeProviders() {
    }

    /** The package of the phone's default home screen app; null when none is set or found. */
    public static String detectLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        String packageName = info.activityInfo.packageName;
        // "android" is the chooser shown while no default home app is set
        return "android".equals(packageName) ? null : packageName;
    }

    /** The name of the badge provider for that home screen app, or null when it shows no badges. */
    public static String find(Context context, String launcherPackage) {
        if (launcherPackage == null) {
            return null;
        }
        for (String[] launcher : LAUNCHERS) {
            if (launcher[0].equals(launcherPackage)) {
                return launcher[1];
            }
        }
        return null;
    }
}
