/*
 * Runs callback.compute(param) on whatever thread executes the task, then posts onResult with the
 * same param and result through App.app.post. create() wraps the callback in WeakCallback, which
 * holds it only through a WeakReference, so a pending task does not keep it reachable. Once the
 * callback is collected, compute yields null and onResult does nothing. Calling the constructor
 * directly keeps a strong reference instead.
 */
package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

import java.lang.ref.WeakReference;

public class WeakCallbackTask<Param, Result> implements Runnable {
    public final Callback<Param, Result> callback;
    public final Param param;

    public interface Callback<Param, Result> {
        Result compute(Param param);

        void onResult(Param param, Result result);
    }

    static class WeakCallback<Param, Result> implements Callback<Param, Result> {
        public final WeakReference<Callback<Param, Result>> ref;

        public WeakCallback(Callback<Param, Result> callback) {
            this.ref = new WeakReference<>(callback);
        }

        public final synchronized Callback<Param, Result> getCallback() {
            return ref.get();
        }

        @Override
        public Result compute(Param param) {
            Callback<Param, Result> callback = getCallback();
            // A collected callback gives null here, and that null is still posted; onResult checks
            // the reference again and skips the call.
            return callback == null ? null : callback.compute(param);
        }

        @Override
        public void onResult(Param param, Result result) {
            Callback<Param, Result> callback = getCallback();
            if (callback != null) {
                callback.onResult(param, result);
            }
        }
    }

    public WeakCallbackTask(Callback<Param, Result> callback, Param param) {
        this.callback = callback;
        this.param = param;
    }

    public static <Param, Result> WeakCallbackTask<Param, Result> create(Callback<Param, Result> callback, Param param) {
        return new WeakCallbackTask<>(new WeakCallback<>(callback), param);
    }

    @Override
    public void run() {
        Callback<Param, Result> callback = this.callback;
        Param param = this.param;
        final Result compute = callback.compute(param);
        App.app.post(() -> callback.onResult(param, compute));
    }
}
