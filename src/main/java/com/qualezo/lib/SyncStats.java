package com.qualezo.lib;

/**
 * Timing of one initial sync: when it started and how long it took in ms (-1 keeps "not
 * measured").
 */
public class SyncStats {
    public final long startTime = System.currentTimeMillis();
    public long duration;
}
