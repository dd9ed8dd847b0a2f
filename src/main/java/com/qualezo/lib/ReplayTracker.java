package com.qualezo.lib;

/**
 * Plays a recorded press pattern back: {@link #clock} runs from the start of the replay, and the
 * caller switches {@link #indicator} on while that time lies inside one of the recorded presses of
 * {@link #source}.
 */
public class ReplayTracker {
    public final TrackerClock indicator;
    public final ElapsedTimer clock;
    /** The recording being played; set when a replay starts. */
    public IntervalTracker source;

    public ReplayTracker(TrackerClock indicator, ElapsedTimer clock) {
        this.indicator = indicator;
        this.clock = clock;
    }
}
