/*
 * Subclasses run tasks, post them to the main thread, and report whether the caller is on it.
 */
package com.qualezo.lib;

public abstract class ThreadExecutor {
    public abstract void execute(Runnable runnable);

    public abstract void executeOnMainThread(Runnable runnable);
    public abstract boolean isInMainThread();
}
