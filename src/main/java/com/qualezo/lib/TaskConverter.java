package com.qualezo.lib;

/**
 * Turns the result of a finished task into the next task to wait for.
 */
public interface TaskConverter {
    PendingTask map(Object result);
}
