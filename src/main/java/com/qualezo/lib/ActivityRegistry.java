package com.qualezo.lib;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screens that show a selection bar right now. Screens are held weakly, so one that goes away
 * without unregistering does not stay here.
 */
public class ActivityRegistry {
    public static ActivityRegistry instance;

    public final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        if (!isRegistered(activity)) {
            activities.add(new WeakReference<>(activity));
        }
    }

    public synchronized void unregister(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** Whether the screen shows a selection bar. */
    public synchronized boolean isRegistered(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return true;
            }
        }
        return false;
    }
}
