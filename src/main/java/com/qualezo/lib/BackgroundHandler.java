package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * The image loader: takes {@link Action2}s (load request plus target), serves them from the memory
 * cache when it can, otherwise runs an {@link ImageFetchJob} on the executor and completes the
 * action on the main thread through {@link #handler}. A new action for a target replaces the
 * previous one; actions whose target was collected are cancelled.
 */
public class BackgroundHandler {

    /** Where a bitmap came from, with the colour that marks it in debug drawing. */
    public enum LoadedFrom {
        MEMORY(Color.GREEN), DISK(Color.BLUE), NETWORK(Color.RED);

        public final int color;

        LoadedFrom(int color) {
            this.color = color;
        }
    }

    /** Scheduling priority of a load; a higher ordinal runs first. */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /** Main-thread handler that completes fetch jobs and processes actions. */
    public static final Handler handler = new ActionHandler2(Looper.getMainLooper());

    public final Cache2 cache;
    public final List<ImageResult> requestHandlers;
    public final ExecutorService executor;
    /** Targets of actions are weakly referenced through this queue. */
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final Map<Object, Action2> targetToAction = Collections.synchronizedMap(new WeakHashMap<>());
    public boolean loggingEnabled;

    public BackgroundHandler(Cache2 cache, List<ImageResult> requestHandlers, ExecutorService executor) {
        this.cache = cache;
        this.requestHandlers = Collections.unmodifiableList(new ArrayList<>(requestHandlers));
        this.executor = executor;
    }

    /** Cache key of a request: its URI and target size. */
    public static String keyOf(Request2 request) {
        return request.uri + "\n" + request.targetWidth + "x" + request.targetHeight;
    }

    /**
     * Starts the action: it replaces any earlier action for its target, is completed right away
     * from the memory cache when possible, and is otherwise fetched on the executor.
     */
    public void processAction(Action2 action) {
        if (action.cancelled) {
            return;
        }
        Object target = action.getTarget();
        if (target != null) {
            Action2 previous = targetToAction.put(target, action);
            if (previous != null && previous != action) {
                previous.cancel();
            }
        }
        String key = keyOf(action.request);
        if (!action.skipMemoryCache) {
            Bitmap cached = cache.get(key);
            if (cached != null) {
                finish(action, cached, LoadedFrom.MEMORY);
                return;
            }
        }
        if (loggingEnabled) {
            BitmapUtil.log("Main", "submitted", action.request.describe(), "");
        }
        executor.submit(new PrioritizedRunnable(new ImageFetchJob(this, action, key),
                android.os.Process.THREAD_PRIORITY_BACKGROUND));
    }

    /** Completes the job's actions on the main thread, caching a loaded bitmap. */
    public void onJobComplete(ImageFetchJob job) {
        if (job.result != null) {
            cache.put(job.key, job.result);
        }
        for (Action2 action : job.actions) {
            if (action.cancelled) {
                continue;
            }
            if (job.result != null) {
                finish(action, job.result, job.loadedFrom);
            } else {
                Object target = action.getTarget();
                if (target != null) {
                    targetToAction.remove(target);
                }
                action.error();
            }
        }
    }

    private void finish(Action2 action, Bitmap bitmap, LoadedFrom from) {
        Object target = action.getTarget();
        if (target != null) {
            targetToAction.remove(target);
        }
        action.completed = true;
        action.complete(bitmap, from);
    }

    /** Cancels the pending action for the target, if any. */
    public static void cancelRequestFor(BackgroundHandler loader, Object target) {
        if (target == null) {
            return;
        }
        Action2 action = loader.targetToAction.remove(target);
        if (action != null) {
            action.cancel();
            if (loader.loggingEnabled) {
                BitmapUtil.log("Main", "canceled", action.request.describe(), "");
            }
        }
    }
}
