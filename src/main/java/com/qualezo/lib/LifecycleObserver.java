package com.qualezo.lib;

/**
 * Marks a class that watches a {@link Lifecycle}: its methods annotated with
 * {@link OnLifecycleEvent} are called as the lifecycle moves.
 */
public interface LifecycleObserver {
}
