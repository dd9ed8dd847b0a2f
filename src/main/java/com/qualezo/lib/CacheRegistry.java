package com.qualezo.lib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows every {@link CacheStore} of the process and trims them on request ({@link #refresh()},
 * e.g. from an alarm broadcast). Stores are held weakly so a registered cache can still be freed.
 */
public final class CacheRegistry {
    private static final String TAG = "CacheRegistry";
    private static CacheRegistry instance;

    public final Context context;
    private final List<WeakReference<CacheStore>> stores = new ArrayList<>();

    public CacheRegistry(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CacheRegistry(context.getApplicationContext());
        }
    }

    /** The registry made by {@link #init(Context)}. */
    public static synchronized CacheRegistry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CacheRegistry.init was not called");
        }
        return instance;
    }

    public synchronized void register(CacheStore store) {
        stores.add(new WeakReference<>(store));
    }

    /** The stores still alive; collected ones are dropped from the list. */
    public synchronized List<CacheStore> getStores() {
        List<CacheStore> alive = new ArrayList<>();
        for (int i = stores.size() - 1; i >= 0; i--) {
            CacheStore store = stores.get(i).get();
            if (store == null) {
                stores.remove(i);
            } else {
                alive.add(0, store);
            }
        }
        return alive;
    }

    /** Trims every registered store on a background thread. */
    public void refresh() {
        final List<CacheStore> alive = getStores();
        new Thread(() -> trimAll(alive), "CacheRegistry-trim").start();
    }

    /** Trims the given stores one after the other; one failing store does not stop the others. */
    public static void trimAll(List<CacheStore> list) {
        for (CacheStore store : list) {
            try {
                store.trim();
            } catch (RuntimeException e) {
                Log.w(TAG, "trim failed for " + store, e);
            }
        }
    }

    /**
     * Deletes the files directly in {@code directory} last modified more than {@code lifetimeMs}
     * ago. Returns how many were deleted.
     */
    public int trim(File directory, long lifetimeMs) {
        File[] files = directory.listFiles();
        if (files == null) {
            return 0;
        }
        long oldest = System.currentTimeMillis() - lifetimeMs;
        int deleted = 0;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
