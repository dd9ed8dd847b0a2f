package com.qualezo.lib;

/**
 * Work that is described now and run later, e.g. once a permission or a keyboard hide has come
 * through. {@link #handler} is the action that actually runs; it is this action itself unless it
 * was handed on to another one.
 */
public abstract class DeferredAction {
    public DeferredAction handler = this;

    public abstract void perform();

    /** Runs the current handler's work. */
    public final void execute() {
        handler.perform();
    }

    /** A Runnable that, when run, executes whatever handler is set at that time. */
    public final Runnable asRunnable() {
        return new CallRunnable(this);
    }
}
