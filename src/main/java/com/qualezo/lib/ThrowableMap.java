package com.qualezo.lib;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The suppressed throwables recorded for each primary throwable, weakly keyed by the primary. Keys
 * whose throwable was collected turn up on {@link #queue} and are removed by the recorder.
 */
public final class ThrowableMap {
    public final ConcurrentHashMap<WeakThrowableKey, List<Throwable>> map = new ConcurrentHashMap<WeakThrowableKey, List<Throwable>>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> queue = new ReferenceQueue<Throwable>();
}
