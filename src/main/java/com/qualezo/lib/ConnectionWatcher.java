package com.qualezo.lib;

/**
 * Work of an API client that waits on its connection; while any is left the connection is not
 * dropped, and disconnecting cancels it so it delivers nothing more.
 */
public interface ConnectionWatcher {
    void cancel();
}
