// Stand-in for the MoPub SDK's NativeVideoViewController (the served MoPub SDK is not used). Holds
// the full-screen video state the click listeners work on.
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import com.mopub.mobileads.VastVideoConfig;

public class NativeVideoViewController {
    /** Playback states. */
    public enum a { NONE, LOADING, BUFFERING, PAUSED, PLAYING, ENDED, FAILED_LOAD }

    /** Told when the full-screen video should close. */
    public interface Listener {
        void onFinish();
    }

    private final Context context;
    private final MediaLayout mediaLayout;
    private final NativeVideoController videoController;
    private final VastVideoConfig vastVideoConfig;
    private final Listener listener;
    private boolean ended;
    private Bitmap lastFrame;
    private a state = a.NONE;
    private boolean transitionToFullScreen;

    public NativeVideoViewController(Context context, MediaLayout mediaLayout, NativeVideoController videoController,
            VastVideoConfig vastVideoConfig, Listener listener) {
        this.context = context;
        this.mediaLayout = mediaLayout;
        this.videoController = videoController;
        this.vastVideoConfig = vastVideoConfig;
        this.listener = listener;
    }

    /** Whether the video has played to its end. */
    public static boolean a(NativeVideoViewController c) {
        return c.ended;
    }

    public static void a(NativeVideoViewController c, boolean ended) {
        c.ended = ended;
    }

    /** Keeps the last shown frame. */
    public static void a(NativeVideoViewController c, Bitmap frame) {
        c.lastFrame = frame;
    }

    public static MediaLayout b(NativeVideoViewController c) {
        return c.mediaLayout;
    }

    public static NativeVideoController c(NativeVideoViewController c) {
        return c.videoController;
    }

    public static Listener d(NativeVideoViewController c) {
        return c.listener;
    }

    public static Context e(NativeVideoViewController c) {
        return c.context;
    }

    public static VastVideoConfig f(NativeVideoViewController c) {
        return c.vastVideoConfig;
    }

    public static Context g(NativeVideoViewController c) {
        return c.context;
    }

    public void a(a newState) {
        a(newState, false);
    }

    /**
     * This only records the state and sets play-when-ready, true only for PLAYING; the SDK's
     * version also switches the media layout's mode for each state, which this stub never touches.
     */
    public void a(a newState, boolean transitionToFullScreen) {
        this.state = newState;
        this.transitionToFullScreen = transitionToFullScreen;
        videoController.setPlayWhenReady(newState == a.PLAYING);
    }

    public a getState() {
        return state;
    }

    public Bitmap getLastFrame() {
        return lastFrame;
    }
}
