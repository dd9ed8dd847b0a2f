// Stand-in for the MoPub SDK's NativeVideoController (the served MoPub SDK is not used). Keeps the
// playback state; no video is played because no ad is served.
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.TextureView;

public class NativeVideoController {
    /** Told about player state changes. */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);
    }

    /** Told about playback progress. */
    public interface ProgressListener {
        void updateProgress(int progressTenthPercent);
    }

    public static final int STATE_IDLE = 1;
    public static final int STATE_ENDED = 4;

    private final Context context;
    private boolean playWhenReady;
    private long position;
    private long duration;
    private int ctaClicks;
    private int clickTrackings;
    private Listener listener;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private ProgressListener progressListener;
    private TextureView textureView;
    private Object owner;

    public NativeVideoController(Context context) {
        this.context = context;
    }

    /** The controller's context. */
    public static Context a(NativeVideoController controller) {
        return controller.context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        this.audioFocusListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    /** Binds the player to its owner; without a video source the player stays idle. */
    public void prepare(Object owner) {
        this.owner = owner;
    }

    /** Unbinds the owner that prepared the player. */
    public void release(Object owner) {
        if (this.owner == owner) {
            this.owner = null;
            textureView = null;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long ms) {
        position = ms;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** Counts a click tracking call; no tracking server is reachable. */
    public void e() {
        clickTrackings++;
    }

    /** Counts the click; with no ad there is no landing page to open. */
    public void handleCtaClick(Activity activity) {
        ctaClicks++;
    }

    public int getCtaClicks() {
        return ctaClicks;
    }
}
