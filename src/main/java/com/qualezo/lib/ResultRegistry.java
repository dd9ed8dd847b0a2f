package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

/**
 * Hands out the launchers screens use to open other screens and to close themselves with a
 * result. Each call gives a fresh launcher, so request codes and results set on one do not leak
 * into the next launch.
 */
public class ResultRegistry {
    public static ResultRegistry instance;

    public static void init() {
        if (instance == null) {
            instance = new ResultRegistry();
        }
    }

    /** Slides the new screen in from the right and the old one out; closing slides back. */
    public Launcher getLauncher(Activity activity) {
        return new ActivityLauncher(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** For screens that stand alone (opened from outside the app): they fade on close. */
    public Launcher getAlternateLauncher(Activity activity) {
        return new ActivityLauncher(activity, android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** From the launcher screen to the first screen the user must see: a plain cross-fade. */
    public Launcher getStartLauncher(Activity activity) {
        ActivityLauncher launcher = new ActivityLauncher(activity, android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        launcher.finishCaller = true;
        return launcher;
    }

    /** The system's default transitions. */
    public Launcher forActivity(Activity activity) {
        return new ActivityLauncher(activity, 0, 0, 0, 0);
    }

    /** A context that is no activity (e.g. the application) gets a launcher that starts nothing itself. */
    public Launcher forContext(Context context) {
        return new ActivityLauncher(context instanceof Activity ? context : null, 0, 0, 0, 0);
    }

    public Launcher launcherFor(Activity activity) {
        return forActivity(activity);
    }

    public Launcher get(Activity activity) {
        return forActivity(activity);
    }
}
