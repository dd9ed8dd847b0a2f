package com.qualezo.lib;

/**
 * Exposes a MessageLite tracker and a readiness flag; no other members.
 */
public interface Trackable
{
    MessageLite getTracker();
    boolean isReady();
}
