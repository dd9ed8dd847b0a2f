package com.qualezo.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Posts what the app's activities do on the app's event bus: each lifecycle step as an
 * ActivityEvent, and popup menus opening and closing as an Event. Subscribers use them to react
 * once the user moves between screens (e.g. floating messages step aside, refreshes settle).
 */
public class ActivityEventBus implements Application.ActivityLifecycleCallbacks {
    public static final int CREATED = 0;
    public static final int STARTED = 1;
    public static final int RESUMED = 2;
    public static final int PAUSED = 3;
    public static final int STOPPED = 4;
    public static final int DESTROYED = 5;
    public static final int POPUP_SHOWN = 6;
    public static final int POPUP_DISMISSED = 7;

    public static ActivityEventBus instance;

    public final Context context;
    public boolean started;
    /** Number of the app's activities between onStart and onStop. */
    public int startedActivities;

    /** Something happened in one of the app's activities. */
    public static class Event {
        public final Activity activity;
        public final int kind;

        public Event(Activity activity, int kind) {
            this.activity = activity;
            this.kind = kind;
        }
    }

    /** A lifecycle step of one of the app's activities. */
    public static class ActivityEvent extends Event {
        public ActivityEvent(Activity activity, int kind) {
            super(activity, kind);
        }
    }

    public ActivityEventBus(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new ActivityEventBus(context);
    }

    public static ActivityEventBus getInstance() {
        return instance;
    }

    public static ActivityEventBus get() {
        return instance;
    }

    /** Starts listening to the activities; a second call changes nothing. */
    public void start() {
        if (started) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
            started = true;
        }
    }

    /** True while at least one of the app's activities is started (visible). */
    public boolean isInForeground() {
        return startedActivities > 0;
    }

    public void onPopupShown(Activity host) {
        EventBus.getDefault().post(new Event(host, POPUP_SHOWN));
    }

    public void onPopupDismissed(Activity host) {
        EventBus.getDefault().post(new Event(host, POPUP_DISMISSED));
    }

    private void post(Activity activity, int kind) {
        EventBus.getDefault().post(new ActivityEvent(activity, kind));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        post(activity, CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        post(activity, STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        post(activity, RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        post(activity, PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        post(activity, STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Saving state is no step the user sees: nothing is posted.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        post(activity, DESTROYED);
    }
}
