/*
 * Single callback that signals a unit of work has finished.
 */
package com.qualezo.lib;

public interface DoneCallback {
    void onDone();
}
