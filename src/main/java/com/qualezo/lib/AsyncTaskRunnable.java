/*
 * Defers starting an AsyncTask: when run, it calls executeOnExecutor on the stored task with the
 * stored params, passing AsyncTasks.a as the executor.
 */
package com.qualezo.lib;

import android.os.AsyncTask;

import com.mopub.common.util.AsyncTasks;

public final class AsyncTaskRunnable implements Runnable {
   public final AsyncTask task;
   public final Object[] params;

   public AsyncTaskRunnable(AsyncTask task, Object[] params) {
      this.task = task;
      this.params = params;
   }

   public void run() {
      this.task.executeOnExecutor(AsyncTasks.a, this.params);
   }
}
