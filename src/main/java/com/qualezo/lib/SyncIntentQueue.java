package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * SyncManager's work queue: intents sent here are handed to SyncManager.handleIntent one after
 * the other, in the order sent, on a background thread of their own.
 */
public class SyncIntentQueue {
    public final Context context;
    public final SyncManager manager;
    /** Intents sent before start(); they run first once the thread is up. */
    public final List<Intent> held = new ArrayList<>();
    public Handler handler;

    public SyncIntentQueue(Context context, SyncManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /** Starts the queue's thread; a second call changes nothing. */
    public synchronized void start() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Sync", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new Handler(thread.getLooper());
            for (Intent intent : held) {
                post(intent);
            }
            held.clear();
        }
    }

    public synchronized void send(Intent intent) {
        if (handler == null) {
            held.add(intent);
        } else {
            post(intent);
        }
    }

    public final void post(final Intent intent) {
        handler.post(() -> manager.handleIntent(intent));
    }
}
