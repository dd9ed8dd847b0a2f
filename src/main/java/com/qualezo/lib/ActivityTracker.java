package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the tracked activities while the screen is on and unlocked; its work runs on the
 * scheduler.
 */
public final class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    public final TaskScheduler scheduler = new TaskScheduler();
    /** Work waiting for the next pass. */
    public final List<Runnable> pending = new ArrayList<>();
    public boolean tracking;

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
