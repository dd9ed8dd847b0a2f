package com.qualezo.lib;

import android.os.AsyncTask;

/**
 * The app's AsyncTask base: the background step and the result step are public so that the
 * app's own helpers (and tests) can run a task's steps directly.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @Override
    public abstract Result doInBackground(Params... params);

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getStatus() + (isCancelled() ? ",cancelled]" : "]");
    }
}
