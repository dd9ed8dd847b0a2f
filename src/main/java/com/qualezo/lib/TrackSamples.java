/*
 * Holds a track's sample table as parallel arrays indexed by sample, and finds the nearest sync
 * sample before or after a given time. A sample counts as sync when bit 0 of its flags is set.
 */
package com.qualezo.lib;

public final class TrackSamples {
    public final int count;
    public final int maxSize;
    public final long[] offsets;
    public final int[] sizes;
    public final long[] timestamps;
    public final int[] flags;
    public final long durationUs;
    public final TrackFormat track;

    public TrackSamples(
            TrackFormat track,
            long[] offsets,
            int[] sizes,
            int maximumSize,
            long[] timestamps,
            int[] flags,
            long durationUs) {
        // All four arrays must have the same length, which becomes count.
        Checks.checkArgument(sizes.length == timestamps.length);
        Checks.checkArgument(offsets.length == timestamps.length);
        Checks.checkArgument(flags.length == timestamps.length);
        this.track = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maxSize = maximumSize;
        this.timestamps = timestamps;
        this.flags = flags;
        this.durationUs = durationUs;
        this.count = offsets.length;
        // The bit is ORed into the caller's flags array itself, because the array is stored
        // without copying. An empty table gets no mark.
        final int maybe_one = (flags.length > 0) ? 1 : 0;
        if (maybe_one != 0) {
            final int lastIndex = flags.length - 1;
            // mark the final sample's flags
            flags[lastIndex] |= 0x20000000;
        }
    }

    /**
     * Starts at the floor index of timeUs and walks backward to the first sample with bit 0 set,
     * returning -1 if none is found. Example: timestamps 0, 100, 200, 300 with sync samples at 0
     * and 200: 150 starts at index 1 and returns 0, and 250 returns 2.
     */
    public int findSyncSampleBefore(long timeUs) {
        int startIndex =
                SdkVersion.binarySearchFloor(
                        timestamps, timeUs, true, false);
        for (int i = startIndex; i >= 0; i--) {
            if ((flags[i] & 1) != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks forward from the ceil index instead. With the table above, 150 returns 2 and 250
     * returns -1, since the only sample left is not sync.
     */
    public int findSyncSampleAfter(long timeUs) {
        int startIndex =
                SdkVersion.binarySearchCeil(
                        timestamps, timeUs, true, false);
        for (int i = startIndex; i < timestamps.length; i++) {
            if ((flags[i] & 1) != 0) {
                return i;
            }
        }
        return -1;
    }
}
