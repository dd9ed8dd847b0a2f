package com.qualezo.lib;

/**
 * An event carrying a timestamp, a MessageDatabase.UpdateType and a retry count, all set by the
 * constructor.
 */
public class TimedRequest extends BaseEvent {
    public long timestamp;
    public MessageDatabase.UpdateType callback;
    public int retryCount;

    public TimedRequest(long timestamp, MessageDatabase.UpdateType callback, int retryCount) {
        this.timestamp = timestamp;
        this.callback = callback;
        this.retryCount = retryCount;
    }
}
