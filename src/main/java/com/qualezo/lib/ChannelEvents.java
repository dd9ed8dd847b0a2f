package com.qualezo.lib;

/**
 * Bus events about notification channels.
 */
public final class ChannelEvents {
    private ChannelEvents() {
    }

    /** The user or the app changed channel channelId (null: several channels), so cached channels are stale. */
    public static class Changed extends BaseEvent {
        public final String channelId;

        public Changed(String channelId) {
            this.channelId = channelId;
        }
    }
}
