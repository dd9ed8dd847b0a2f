package com.qualezo.lib;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * Polls an AudioTrack for its playback timestamp: the frame position the track reached at a given
 * system time. Polls are rate limited to once every 10 ms while no timestamp is known yet and every
 * 10 s once one was found.
 */
public final class AudioTimestampPoller {
    public static final long FAST_POLL_INTERVAL_US = 10000L;
    public static final long SLOW_POLL_INTERVAL_US = 10000000L;

    public final AudioTrack audioTrack;
    public final AudioTimestamp audioTimestamp = new AudioTimestamp();
    public long lastPollSystemTimeUs = -1;
    public boolean hasTimestamp;
    /** The frame position, widened from 32 bits as it wraps around. */
    public long positionFrames;
    public long lastRawPositionFrames;
    public long rawPositionWrapCount;

    public AudioTimestampPoller(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /**
     * Reads a new timestamp when the poll interval passed.
     *
     * @return whether a new timestamp was read
     */
    public boolean maybePoll(long systemTimeUs) {
        long interval = hasTimestamp ? SLOW_POLL_INTERVAL_US : FAST_POLL_INTERVAL_US;
        if (lastPollSystemTimeUs != -1 && systemTimeUs - lastPollSystemTimeUs < interval) {
            return false;
        }
        lastPollSystemTimeUs = systemTimeUs;
        boolean updated = audioTrack.getTimestamp(audioTimestamp);
        if (updated) {
            long rawPosition = audioTimestamp.framePosition;
            if (lastRawPositionFrames > rawPosition) {
                rawPositionWrapCount++;
            }
            lastRawPositionFrames = rawPosition;
            positionFrames = rawPosition + (rawPositionWrapCount << 32);
            hasTimestamp = true;
        }
        return updated;
    }

    /** System time of the last timestamp, in microseconds. */
    public long getTimestampSystemTimeUs() {
        return audioTimestamp.nanoTime / 1000;
    }

    public long getTimestampPositionFrames() {
        return positionFrames;
    }

    /** Forgets the timestamp, for example after a seek or a flush. */
    public void reset() {
        hasTimestamp = false;
        lastPollSystemTimeUs = -1;
        positionFrames = 0;
        lastRawPositionFrames = 0;
        rawPositionWrapCount = 0;
    }
}
