/*
 * Packages a call to the owner's worker as a Callable. When an executor runs it, the given items
 * and options are processed, and worker.process's result is returned unchanged.
 */
package com.qualezo.lib;

import java.util.List;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    public final TaskHost owner;
    public final List items;
    public final TaskOptions options;

    public CallableTask(TaskHost owner, List items, TaskOptions options) {
        this.owner = owner;
        this.items = items;
        this.options = options;
    }

    @Override
    public final Object call() {
        return this.owner.worker.process(this.items, this.options);
    }
}
