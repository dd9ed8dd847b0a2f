package com.qualezo.lib;

/**
 * A failure while playing media, thrown by a message receiver or a renderer; wraps its cause.
 */
public final class PlaybackFailure extends Exception {

    public PlaybackFailure(String message) {
        super(message);
    }

    public PlaybackFailure(Throwable cause) {
        super(cause);
    }
}
