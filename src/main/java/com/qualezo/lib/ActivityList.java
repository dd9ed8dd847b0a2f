package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the ad sessions watch (see AppLifecycleTracker.trackActivity).
 */
public final class ActivityList {
    public static final ActivityList INSTANCE = new ActivityList();

    public final List<ActivityRef> activities = new ArrayList<>();
}
