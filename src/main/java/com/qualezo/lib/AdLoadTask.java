package com.qualezo.lib;

import android.os.AsyncTask;

/**
 * Runs a callback's compute step on the executor it is started on and hands the result to its
 * onResult on the main thread, with the parameter it was started with. Ad controllers pass
 * themselves as both callback and parameter to load their images off the main thread.
 */
public class AdLoadTask<T> extends AsyncTask<T, Void, Object> {
    @SuppressWarnings("rawtypes")
    public final WeakCallbackTask.Callback callback;
    public T param;

    @SuppressWarnings("rawtypes")
    public AdLoadTask(WeakCallbackTask.Callback callback) {
        this.callback = callback;
    }

    @SafeVarargs
    @Override
    @SuppressWarnings("unchecked")
    protected final Object doInBackground(T... params) {
        param = params.length == 0 ? null : params[0];
        return callback.compute(param);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        callback.onResult(param, result);
    }
}
