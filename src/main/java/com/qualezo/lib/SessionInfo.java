/*
 * Immutable record of a session's name, start time, user id and sandbox flag. The constructor
 * rejects an empty userId through Logger2.checkNotEmpty.
 */
package com.qualezo.lib;

import java.util.UUID;

public final class SessionInfo {
    /**
     * Generated once when the class loads, so every SessionInfo in the process shares it.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();
    public final String name;
    public final String userId;
    public final long startTime;
    public final boolean sandbox;

    public SessionInfo(String name, long startTime, String userId, boolean isSandbox) {
        this.name = name;
        this.startTime = startTime;
        Logger2.checkNotEmpty(userId, "Please provide non-empty userId");
        this.userId = userId;
        this.sandbox = isSandbox;
    }

    public final String getName() {
        return this.name;
    }

}
