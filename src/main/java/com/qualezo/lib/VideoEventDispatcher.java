/*
 * Offers the callback points a video renderer reports to: size changes, dropped frames, rendered
 * surfaces, input formats, decoder setup, and enabling or disabling with decoder counters.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.Format;

/** Video event callbacks; every method here is a no-op. */
public final class VideoEventDispatcher {

    /**
     * The constructor takes a handler but doesn't store it, so this field stays null.
     */
    public final Handler handler = null;

    public VideoEventDispatcher(Handler handler) {
    }

    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio) {
    }

    public void onDroppedFrames(int count, long elapsedMs) {
    }

    public void onSurfaceRendered(Surface surface) {
    }

    public void onInputFormatChanged(Format format) {
    }

    public void onVideoEnabled(AudioDecoderCounters decoderCounters) {
    }

    public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public void onVideoDisabled(final AudioDecoderCounters decoderCounters) {
    }
}
