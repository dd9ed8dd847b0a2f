package com.qualezo.lib;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The window state that {@link WindowStateHandler} sets: its values go as messages to a worker
 * thread, and its callbacks hear each change.
 */
public class WindowStateImpl implements BaseListener {
    /** A thread of its own, reached through its handler. */
    public static final class Worker {
        public final HandlerThread thread;
        public final Handler handler;

        public Worker(String name, Handler.Callback callback) {
            thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper(), callback);
        }
    }

    public final Worker worker;
    public final List<BaseListener.Callback> listeners = new ArrayList<>();
    public boolean checkedFlag;
    public int modeValue;
    public boolean flag;

    public WindowStateImpl(Worker worker) {
        this.worker = worker;
    }

    public void applyFlag(boolean value) {
        flag = value;
    }

    /** Sends message key to the worker after delayMs. */
    public void applyTimed(int key, long delayMs) {
        worker.handler.sendEmptyMessageDelayed(key, delayMs);
    }
}
