/*
 * Converter singleton that ignores its input and returns a completed task from TaskUtils.
 */
package com.qualezo.lib;

public final class ResultMapper implements TaskConverter {

    public static final ResultMapper INSTANCE = new ResultMapper();

    @Override
    public PendingTask map(Object result) {
        return TaskUtils.completedTask();
    }
}
