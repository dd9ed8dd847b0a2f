package com.qualezo.lib;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the activity tracker's work on one background thread and keeps the tasks still to run.
 */
public class TaskScheduler {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
}
