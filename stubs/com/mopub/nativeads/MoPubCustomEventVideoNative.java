// Stand-in for the MoPub SDK's MoPubCustomEventVideoNative (the served MoPub SDK is not used).
// Holds the video native ad's state; the stand-in never loads such an ad.
package com.mopub.nativeads;

import android.app.Activity;
import android.media.AudioManager;
import com.mopub.mobileads.VastVideoConfig;

public class MoPubCustomEventVideoNative {
    public static final String ADAPTER_NAME = "MoPubCustomEventVideoNative";

    public static class MoPubVideoNativeAd implements NativeVideoController.Listener,
            NativeVideoController.ProgressListener, AudioManager.OnAudioFocusChangeListener {
        public enum VideoState { CREATED, LOADING, BUFFERING, PAUSED, PLAYING, PLAYING_MUTED, ENDED, FAILED_LOAD }

        private final Activity activity;
        private final NativeVideoController controller;
        private final MediaLayout mediaLayout;
        private final long id;
        public final VastVideoConfig y;
        private VideoState videoState = VideoState.CREATED;
        private boolean visible;
        private boolean playing;
        private boolean ended;
        private boolean needsPrepare = true;
        private int playbackState = NativeVideoController.STATE_IDLE;
        private boolean error;
        private int progress;

        public MoPubVideoNativeAd(Activity activity, NativeVideoController controller, MediaLayout mediaLayout,
                long id, VastVideoConfig vastVideoConfig) {
            this.activity = activity;
            this.controller = controller;
            this.mediaLayout = mediaLayout;
            this.id = id;
            this.y = vastVideoConfig;
        }

        public static boolean a(MoPubVideoNativeAd ad) {
            return ad.visible;
        }

        public static void a(MoPubVideoNativeAd ad, boolean visible) {
            ad.visible = visible;
        }

        /** Works out the state from the flags and applies it. */
        public static void b(MoPubVideoNativeAd ad) {
            VideoState state = ad.videoState;
            if (ad.error) {
                state = VideoState.FAILED_LOAD;
            } else if (ad.ended) {
                state = VideoState.ENDED;
            } else if (ad.playbackState == NativeVideoController.STATE_IDLE) {
                state = VideoState.LOADING;
            } else if (ad.playing && ad.visible) {
                state = VideoState.PLAYING;
            } else {
                state = VideoState.PAUSED;
            }
            ad.a(state);
        }

        public static void b(MoPubVideoNativeAd ad, boolean playing) {
            ad.playing = playing;
        }

        public static VideoState c(MoPubVideoNativeAd ad) {
            return ad.videoState;
        }

        public static void d(MoPubVideoNativeAd ad, boolean ended) {
            ad.ended = ended;
        }

        /** Leaves the in-stream view for full screen: stops playback here. */
        public static void e(MoPubVideoNativeAd ad) {
            ad.a(VideoState.PAUSED);
        }

        public static void e(MoPubVideoNativeAd ad, boolean needsPrepare) {
            ad.needsPrepare = needsPrepare;
        }

        public static long f(MoPubVideoNativeAd ad) {
            return ad.id;
        }

        public static Activity g(MoPubVideoNativeAd ad) {
            return ad.activity;
        }

        public static NativeVideoController j(MoPubVideoNativeAd ad) {
            return ad.controller;
        }

        public static MediaLayout k(MoPubVideoNativeAd ad) {
            return ad.mediaLayout;
        }

        public static int l(MoPubVideoNativeAd ad) {
            return ad.playbackState;
        }

        public static boolean m(MoPubVideoNativeAd ad) {
            return ad.needsPrepare;
        }

        public void a(VideoState state) {
            videoState = state;
            // Only sets play-when-ready; MoPub's version also changes the media layout and fires
            // the VAST trackers for the new state.
            controller.setPlayWhenReady(state == VideoState.PLAYING || state == VideoState.PLAYING_MUTED);
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            this.playbackState = playbackState;
            b(this);
        }

        @Override
        public void onError(Exception e) {
            error = true;
            b(this);
        }

        @Override
        public void updateProgress(int progressTenthPercent) {
            progress = progressTenthPercent;
            mediaLayout.updateProgress(progressTenthPercent);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only full loss is handled here; MoPub's version also reacts to transient losses of
            // audio focus.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                playing = false;
                b(this);
            }
        }
    }
}
