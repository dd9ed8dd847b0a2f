package com.qualezo.lib;

import org.json.JSONObject;

/**
 * A video event queued by {@link AvidAdSession} until its session starts.
 */
public final class VideoEvent {
    public final String eventName;
    public final JSONObject eventData;

    public VideoEvent(String eventName, JSONObject eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }
}
