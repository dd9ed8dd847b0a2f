package com.qualezo.lib;

import com.google.android.exoplayer2.Format;

/**
 * One track of a media container: its id, kind (e.g. audio or video), time scale in units per
 * second, duration and the format of its samples. {@link TrackSamples} holds the sample table of
 * such a track.
 */
public final class TrackFormat {
    public final int id;
    public final int type;
    public final long timescale;
    public final long durationUs;
    public final Format format;

    public TrackFormat(int id, int type, long timescale, long durationUs, Format format) {
        this.id = id;
        this.type = type;
        this.timescale = timescale;
        this.durationUs = durationUs;
        this.format = format;
    }
}
