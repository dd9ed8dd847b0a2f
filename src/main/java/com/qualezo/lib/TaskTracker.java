/*
 * Pairs a Handler with a map from keys to pending Runnables; nothing here posts or removes them.
 */
package com.qualezo.lib;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class TaskTracker<T> {
    public Map<T, Runnable> pendingRunnables = new HashMap<>();
    public Handler handler;

    public TaskTracker(Handler handler) {
        this.handler = handler;
    }
}
