package com.qualezo.lib;

import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;

import java.lang.reflect.Method;

/**
 * Reports how far an AudioTrack has played, in frames or microseconds, from the track's 32-bit
 * head position.
 */
public final class AudioTrackPositionTracker {
    public long stopTimestampUs;
    public long zeroPositionStartTimeMs;
    public long endPlaybackHeadPosition;
    public long stopPlaybackHeadPosition;
    public long i;
    public final long[] b;
    public final Listener listener;
    public boolean n;
    public boolean needsPauseWorkaround;
    public int sampleRate;
    public AudioTimestampPoller audioTimestampPoller;
    public AudioTrack audioTrack;
    public long k;
    public int d;
    public int u;
    public int t;
    public int e;
    public long j;
    public long m;
    public Method getLatencyMethod;
    public long pauseWorkaroundOffset;
    public long lastRawPlaybackHeadPosition;
    public long rawPlaybackHeadWrapCount;
    public long p;
    public boolean o;

    public AudioTrackPositionTracker(Listener listener) {
        this.b = new long[10];
        if (listener == null) {
            throw new NullPointerException();
        }
        this.listener = listener;
        if (SdkVersion.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                getLatencyMethod = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
            } catch (NoSuchMethodException ignored) {
                // Leave the method unset when it is unavailable
            }
        }
    }

    /**
     * Converts frames to microseconds at sampleRate frames per second, so 48000 frames at 48000 gives
     * 1000000. sampleRate must not be zero.
     */
    public final long framesToDurationUs(long frameCount) {
        return frameCount * 1000000L / sampleRate;
    }

    /**
     * True when more frames were written than have played, or, with needsPauseWorkaround set, when
     * the track is paused at position 0.
     */
    public boolean hasPendingData(long writtenFrames) {
        if (writtenFrames > getPlaybackHeadPosition()) {
            return true;
        }
        if (!needsPauseWorkaround) {
            return false;
        }
        AudioTrack track = audioTrack;
        Checks.checkNotNull(track);
        return track.getPlayState() == 2 && getPlaybackHeadPosition() == 0L;
    }

    public final void c() {
        j = 0L;
        u = 0;
        t = 0;
        k = 0L;
    }

    public final long getPlaybackHeadPosition() {
        AudioTrack track = audioTrack;
        Checks.checkNotNull(track);
        // While stopTimestampUs holds a time instead of the sentinel, the position is extrapolated and
        // capped at endPlaybackHeadPosition. For example, 0.5 s at 44100 adds 22050 frames to
        // stopPlaybackHeadPosition.
        if (stopTimestampUs != C.TIME_UNSET) {
            long elapsedTimeUs = SystemClock.elapsedRealtime() * 1000L;
            long elapsedTimeSinceStop = elapsedTimeUs - stopTimestampUs;
            long framesSinceStop = elapsedTimeSinceStop * (long) sampleRate / 1000000L;
            return Math.min(endPlaybackHeadPosition, stopPlaybackHeadPosition + framesSinceStop);
        } else {
            int state = track.getPlayState();
            // Play state 1 is PLAYSTATE_STOPPED, 2 is PAUSED and 3 is PLAYING.
            if (state == AudioTrack.PLAYSTATE_STOPPED) {
                return 0L;
            } else {
                // The head position is an unsigned 32-bit value
                long rawPlaybackHeadPosition = 4294967295L & (long) track.getPlaybackHeadPosition();
                if (needsPauseWorkaround) {
                    // A paused read of zero makes pauseWorkaroundOffset take the last position, so the
                    // sum continues from where it was.
                    if (state == AudioTrack.PLAYSTATE_PAUSED && rawPlaybackHeadPosition == 0L) {
                        pauseWorkaroundOffset = lastRawPlaybackHeadPosition;
                    }
                    rawPlaybackHeadPosition += pauseWorkaroundOffset;
                }

                if (SdkVersion.SDK_INT <= Build.VERSION_CODES.P) {
                    // A zero read while playing after a nonzero position returns the last position
                    // instead. zeroPositionStartTimeMs records when this began and is reset once a real
                    // position comes back.
                    if (rawPlaybackHeadPosition == 0L && lastRawPlaybackHeadPosition > 0L && state == AudioTrack.PLAYSTATE_PLAYING) {
                        if (zeroPositionStartTimeMs == C.TIME_UNSET) {
                            zeroPositionStartTimeMs = SystemClock.elapsedRealtime();
                        }
                        return lastRawPlaybackHeadPosition;
                    }
                    zeroPositionStartTimeMs = C.TIME_UNSET;
                }

                // Count wraparounds of the 32-bit position
                if (lastRawPlaybackHeadPosition > rawPlaybackHeadPosition) {
                    // For example, if lastRawPlaybackHeadPosition was 4294967000 and the read is now
                    // 100, rawPlaybackHeadWrapCount goes up and the result is 100 + 2^32.
                    rawPlaybackHeadWrapCount += 1L;
                }

                lastRawPlaybackHeadPosition = rawPlaybackHeadPosition;
                return rawPlaybackHeadPosition + (rawPlaybackHeadWrapCount << 32);
            }
        }
    }

    public final long getPlaybackHeadPositionUs() {
        return framesToDurationUs(getPlaybackHeadPosition());
    }

    public interface Listener {

    }
}
