package com.qualezo.lib;

/**
 * Names the ad session a {@link ComponentContext} works for.
 */
public final class AdSessionHandle {
    public final String sessionId;

    public AdSessionHandle(String sessionId) {
        this.sessionId = sessionId;
    }
}
