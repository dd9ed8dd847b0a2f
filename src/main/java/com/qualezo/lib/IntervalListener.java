package com.qualezo.lib;

/**
 * Told by {@link IntervalTracker} when tracking starts (true) or stops (false).
 */
public interface IntervalListener {
    void onTrackingChanged(boolean tracking);
}
