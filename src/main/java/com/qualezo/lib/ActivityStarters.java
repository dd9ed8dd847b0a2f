package com.qualezo.lib;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** Hands out one starter per activity, made on first use and dropped with the activity. */
public class ActivityStarters {
    public static final ActivityStarters instance = new ActivityStarters();

    public final Map<Activity, ActivityStarter> starters = new WeakHashMap<>();

    public synchronized ActivityStarter forActivity(Activity activity) {
        ActivityStarter starter = starters.get(activity);
        if (starter == null) {
            starter = new DefaultActivityStarter(activity);
            starters.put(activity, starter);
        }
        return starter;
    }
}
