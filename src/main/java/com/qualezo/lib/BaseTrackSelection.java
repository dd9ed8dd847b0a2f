package com.qualezo.lib;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * A selection of tracks from one group: tracks are the group indices in the order given, and
 * formats[i] is the format of tracks[i].
 */
public abstract class BaseTrackSelection implements Scalable {
    public final TrackGroup group;
    public final int[] tracks;
    public final int length;
    public final Format[] formats;

    public BaseTrackSelection(TrackGroup group, int[] tracks) {
        this.group = group;
        this.tracks = tracks;
        this.length = tracks.length;
        this.formats = new Format[length];
        for (int i = 0; i < length; i++) {
            formats[i] = group.getFormat(tracks[i]);
        }
    }
}
