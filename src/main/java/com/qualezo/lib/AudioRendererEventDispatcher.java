/*
 * Exposes methods for reporting audio renderer events, such as session id, sink underrun and
 * decoder lifecycle, but every method body is empty, so each call returns without effect.
 */
package com.qualezo.lib;

import android.os.Handler;

import com.google.android.exoplayer2.Format;

public final class AudioRendererEventDispatcher {
    /**
     * Final and set to null here; the constructor's handler argument is never stored, so this
     * stays null.
     */
    public final Handler handler = null;

    public AudioRendererEventDispatcher(Handler handler) {
    }

    public void reportAudioSessionId(int audioSessionId) {
    }

    public void reportAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedMs) {
    }

    public void reportDecoderInputFormat(Format format) {
    }

    public void reportDecoderDisabled(AudioDecoderCounters audioDecoderCounters) {
    }

    public void reportDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    public void reportDecoderEnabled(AudioDecoderCounters audioDecoderCounters) {
    }
}
