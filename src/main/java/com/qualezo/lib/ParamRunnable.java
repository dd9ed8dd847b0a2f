package com.qualezo.lib;

/** A task with its argument, to post to a handler: running it runs the action on the argument. */
public class ParamRunnable<T> implements Runnable {
    public final Action<T> action;
    public final T param;

    public ParamRunnable(Action<T> action, T param) {
        this.action = action;
        this.param = param;
    }

    @Override
    public void run() {
        action.run(param);
    }

    public interface Action<T> {
        void run(T param);
    }
}
