/*
 * Records the start and end times of tracking intervals against an injected clock and tells a
 * listener when tracking turns on or off. Each start appends an open interval whose end is -1.
 * stop closes only the latest interval, and only if it is still open. An open interval reports the
 * clock's current time as its end.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

public class IntervalTracker {
    public ElapsedTimer clock;
    public boolean started;
    public List<Interval> intervals = new ArrayList<Interval>();
    public long stopTime;
    public IntervalListener listener;

    public IntervalTracker(IntervalListener listener, ElapsedTimer fakeClock) {
        this.listener = listener;
        this.clock = fakeClock;
    }

    public void start() {
        Interval current = new Interval();
        current.startTime = clock.getElapsedMillis();
        current.endTime = -1;
        intervals.add(current);
        listener.onTrackingChanged(true);
    }

    public void stop() {
        listener.onTrackingChanged(false);
        // With no intervals, stop still notifies the listener but changes nothing.
        if (intervals.size() == 0) {
            return;
        }
        Interval current = intervals.get(intervals.size() - 1);
        if (current.endTime != -1) {
            return;
        }
        current.endTime = clock.getElapsedMillis();
    }

    public Interval get(int i) {
        return intervals.get(i);
    }

    public int count() {
        return intervals.size();
    }

    public long getEndTime() {
        return stopTime == -1 ? clock.getElapsedMillis() : stopTime;
    }

    public class Interval {
        public long startTime;
        public long endTime;

        public long getStart() {
            return startTime;
        }

        public long getEnd() {
            return endTime == -1 ? clock.getElapsedMillis() : endTime;
        }
    }
}
