package com.qualezo.lib;

/** Watches whether the app's Play services connections may run, and tells its listeners. */
public interface ConnectionMonitor {
    interface ConnectionListener {
        void onStateChanged(boolean success);
    }
}
