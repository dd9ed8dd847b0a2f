/*
 * Track-selection contract: a Callback builds one for a track group, bandwidth meter and track
 * indices; it can then be enabled, given a speed and asked for its selected index.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public interface Scalable {
    public static interface Callback {
        Scalable createTrackSelection(TrackGroup group, BandwidthMeter bandwidthMeter, int[] tracks);
    }
    /**
     * setPlaybackSpeed takes a float, while getSelectedIndex returns an int.
     */
    void setPlaybackSpeed(float speed);
    int getSelectedIndex();
    void enable();
}
