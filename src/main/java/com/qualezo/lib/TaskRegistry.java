package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tasks of API calls still running on a connection, each with whether it must fail when the
 * connection is lost. A task leaves once it ends.
 */
public final class TaskRegistry {
    public final Map<TaskSource<?>, Boolean> tasks = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Fails the running tasks: all of them, or only those registered to fail on a lost
     * connection.
     */
    public final void failAll(boolean connectionLostOnly, Exception reason) {
        List<Map.Entry<TaskSource<?>, Boolean>> entries;
        synchronized (tasks) {
            entries = new ArrayList<>(tasks.entrySet());
        }
        for (Map.Entry<TaskSource<?>, Boolean> entry : entries) {
            if (!connectionLostOnly || entry.getValue()) {
                entry.getKey().task.trySetException(reason);
            }
        }
    }
}
