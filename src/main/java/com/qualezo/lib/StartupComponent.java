package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Start-up bookkeeping of the process: when the app first ran on this install, how many times it
 * has started, and whether this start is the first after an update.
 */
public class StartupComponent {
    public static StartupComponent instance;

    public final Context context;
    public final SharedPreferences prefs;
    public boolean started;
    public boolean firstStart;
    public boolean upgraded;

    public StartupComponent(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new StartupComponent(context);
    }

    public static StartupComponent getInstance() {
        return instance;
    }

    /** Records this start; runs once per process. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        long versionCode = getVersionCode();
        firstStart = !prefs.contains("firstStart");
        long lastVersion = prefs.getLong("lastVersion", versionCode);
        upgraded = !firstStart && lastVersion != versionCode;
        SharedPreferences.Editor editor = prefs.edit();
        if (firstStart) {
            editor.putLong("firstStart", System.currentTimeMillis());
        }
        editor.putLong("lastVersion", versionCode);
        editor.putInt("startCount", prefs.getInt("startCount", 0) + 1);
        editor.apply();
    }

    /** Time of the first start of this install. */
    public long getFirstStartTime() {
        return prefs.getLong("firstStart", System.currentTimeMillis());
    }

    public int getStartCount() {
        return prefs.getInt("startCount", 0);
    }

    public final long getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
