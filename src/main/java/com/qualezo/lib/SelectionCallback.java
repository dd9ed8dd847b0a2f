package com.qualezo.lib;

/**
 * Told when an action mode (a message selection, or text selection in the send field) starts and
 * ends, so the conversation can make room for its bar.
 */
public interface SelectionCallback {
    void onActionModeStarted();

    void onActionModeFinished();
}
