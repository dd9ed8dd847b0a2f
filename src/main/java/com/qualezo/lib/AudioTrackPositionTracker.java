package com.qualezo.lib;

import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * Reports how far an AudioTrack has played, in frames or microseconds, from the track's 32-bit
 * head position.
 */
public final class AudioTrackPositionTracker {
    public long v;
    public long w;
    public long y;
    public long x;
    public long i;
    public final long[] b;
    public final a a;
    public boolean n;
    public boolean h;
    public int g_2;
    public kh f;
    public AudioTrack c;
    public long k;
    public int d;
    public int u;
    public int t;
    public int e;
    public long j;
    public long m;
    public Method l;
    public long s;
    public long q;
    public long r;
    public long p;
    public boolean o;

    public AudioTrackPositionTracker(a listener) {
        this.b = new long[10];
        if (listener == null) {
            throw new NullPointerException();
        }
        a = listener;
        if (SdkVersion.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                l = AudioTrack.class.getMethod("getLatency", (Class<?>[]) null);
            } catch (NoSuchMethodException ignored) {
                // Leave the method unset when it is unavailable
            }
        }
    }

    /**
     * Converts frames to microseconds at g_2 frames per second, so 48000 frames at 48000 gives
     * 1000000. g_2 must not be zero.
     */
    public final long a(long frameCount) {
        return frameCount * 1000000L / g_2;
    }

    /**
     * True when more frames were written than have played, or, with h set, when the track is
     * paused at position 0.
     */
    public boolean b(long writtenFrames) {
        if (writtenFrames > a()) {
            return true;
        }
        if (!h) {
            return false;
        }
        AudioTrack track = c;
        Checks.checkNotNull(track);
        return track.getPlayState() == 2 && a() == 0L;
    }

    public final void c() {
        j = 0L;
        u = 0;
        t = 0;
        k = 0L;
    }

    public final long a() {
        AudioTrack track = c;
        Checks.checkNotNull(track);
        // While v holds a time instead of the sentinel, the position is extrapolated and capped at
        // y. For example, 0.5 s at 44100 adds 22050 frames to x.
        if (v != -9223372036854775807L) {
            long elapsedTimeUs = SystemClock.elapsedRealtime() * 1000L;
            long elapsedTimeSinceStop = elapsedTimeUs - v;
            long framesSinceStop = elapsedTimeSinceStop * (long) g_2 / 1000000L;
            return Math.min(y, x + framesSinceStop);
        } else {
            int state = track.getPlayState();
            // Play state 1 is PLAYSTATE_STOPPED, 2 is PAUSED and 3 is PLAYING.
            if (state == 1) {
                return 0L;
            } else {
                // The head position is an unsigned 32-bit value
                long rawPlaybackHeadPosition = 4294967295L & (long) track.getPlaybackHeadPosition();
                if (h) {
                    // A paused read of zero makes s take the last position, so the sum continues
                    // from where it was.
                    if (state == 2 && rawPlaybackHeadPosition == 0L) {
                        s = q;
                    }
                    rawPlaybackHeadPosition += s;
                }

                if (SdkVersion.SDK_INT <= Build.VERSION_CODES.P) {
                    // A zero read while playing after a nonzero position returns the last position
                    // instead. w records when this began and is reset once a real position comes
                    // back.
                    if (rawPlaybackHeadPosition == 0L && q > 0L && state == 3) {
                        if (w == -9223372036854775807L) {
                            w = SystemClock.elapsedRealtime();
                        }
                        return q;
                    }
                    w = -9223372036854775807L;
                }

                // Count wraparounds of the 32-bit position
                if (q > rawPlaybackHeadPosition) {
                    // For example, if q was 4294967000 and the read is now 100, r goes up and the
                    // result is 100 + 2^32.
                    r += 1L;
                }

                q = rawPlaybackHeadPosition;
                return rawPlaybackHeadPosition + (r << 32);
            }
        }
    }

    public final long b() {
        return a(a());
    }

    public interface a {

    }
}
