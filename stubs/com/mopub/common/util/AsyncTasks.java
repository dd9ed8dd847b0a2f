// Stand-in for the MoPub SDK's AsyncTasks (the served MoPub SDK is not used).
package com.mopub.common.util;

import android.os.AsyncTask;
import java.util.concurrent.Executor;

public class AsyncTasks {
    /** Executor MoPub runs its tasks on. */
    public static Executor a = AsyncTask.THREAD_POOL_EXECUTOR;
}
