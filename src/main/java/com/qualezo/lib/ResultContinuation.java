package com.qualezo.lib;

/** Work that follows a task: given what the task gave, starts the next task. */
public interface ResultContinuation {
    AsyncResult then(Object input) throws Exception;
}
