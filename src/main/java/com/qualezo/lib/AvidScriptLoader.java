/*
 * Starts a background download of a script, with at most one download task held at a time. load()
 * does nothing when Logger2 reports disabled or when a task already exists. Otherwise it creates a
 * ScriptDownloadTask, registers this loader as the task's listener, and hands the task to Loader,
 * which runs it on the thread-pool executor with a fixed script address. reset() clears the task
 * so the next load() builds a new one, then posts timeoutTask.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

public class AvidScriptLoader implements ScriptDownloadTask.DownloadListener {
    public static AvidScriptLoader INSTANCE = new AvidScriptLoader();

    public Loader loader = new Loader();
    public Context context;
    /**
     * This is the guard in load(): while it is non-null, no second task is created.
     */
    public ScriptDownloadTask session;
    public Listener callback;

    public final Runnable timeoutTask = new ScriptLoadRunnable(this);

    public HandlerHolder handlerHolder;

    public void reset() {
        this.session = null;
        scheduleTimeout(this);
    }

    public final void load() {
        if (!Logger2.isDisabled()) {
            if (this.session == null) {
                this.session = new ScriptDownloadTask();
                this.session.callback = this;
                this.loader.execute(this.session);
            }
        }
    }

    public class HandlerHolder {
        public Handler handler = new Handler();
    }

    public class Loader {

        public Loader() {

        }

        public void execute(ScriptDownloadTask task) {
            // The task parameter is not used here; this runs the session stored on the outer
            // loader, so load() must assign session before calling this.
            getSession(AvidScriptLoader.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://mobile-static.adsafeprotected.com/avid-v2.js");
        }
    }

    public interface Listener {
    }

    public static ScriptDownloadTask getSession(AvidScriptLoader x0) {
        return x0.session;
    }

    public static Runnable getTimeoutTask(AvidScriptLoader x0) {
        return x0.timeoutTask;
    }

    public static Context getContext(AvidScriptLoader x0) {
        return x0.context;
    }

    public static void startLoad(AvidScriptLoader avidScriptLoader) {
        avidScriptLoader.load();
    }

    public static void scheduleTimeout(AvidScriptLoader avidScriptLoader) {
        if (avidScriptLoader.handlerHolder != null) {
            // The timeout is posted after 2000 ms. When no handlerHolder has been set, nothing is
            // scheduled.
            avidScriptLoader.handlerHolder.handler.postDelayed(getTimeoutTask(avidScriptLoader), 2000);
        }
    }
}
