/*
 * Plays a video from a UriProvider into a TextureView and acts as the player control behind a
 * MediaController. A MediaPlayer is built only once both the video input and the surface texture
 * are present, whichever arrives second, and is prepared asynchronously. onPrepared creates the
 * controller, fits the texture to the video's aspect ratio, and then either starts playback or
 * waits paused at zero behind the play button. Taps, the headset hook and the trackball then
 * toggle play or the controller, and losing the surface texture releases the player and its
 * Surface.
 */
package com.qualezo.lib.ui.convo.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.Logger3;
import com.qualezo.lib.TapGestureHelper;
import com.qualezo.lib.UriProvider;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.common.base.BaseTextureView;

import java.io.IOException;

public class MediaPlayerView extends BaseFrameLayout implements TextureView.SurfaceTextureListener, MediaController.MediaPlayerControl, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, TapGestureHelper.Listener {

    /**
     * Set when playback reaches the end, so the next start() rewinds to 0 first.
     */
    public boolean completed;
    public TapGestureHelper gestureHelper;
    /**
     * A one-shot request: onPrepared consumes it and clears it.
     */
    public boolean playWhenPrepared;

    public ImageView playButton;
    public TextView errorText;
    public BaseTextureView textureView;
    public UriProvider videoInput;
    public MediaController mediaController;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public MediaPlayer mediaPlayer;
    /**
     * True only from onPrepared until an error or release. mediaController exists only after
     * onPrepared, so the tap, key and trackball handlers check this flag before touching it.
     */
    public boolean prepared;
    public OnClickListener clickListener;

    public MediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.gallery_mediaplayer_view, this);
        this.gestureHelper = new TapGestureHelper(context, this);
    }

    /**
     * Hides the play button and the video and clears prepared, so input no longer drives the
     * player; the player itself is not released here.
     */
    public final void showError(String errorMessage) {
        this.errorText.setText(errorMessage);
        this.errorText.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.GONE);
        this.textureView.setVisibility(View.GONE);
        this.prepared = false;
    }

    /**
     * All three capabilities depend only on whether a player exists, not on whether it is
     * prepared.
     */
    public boolean canPause() {
        return this.mediaPlayer != null;
    }

    public boolean canSeekBackward() {
        return this.mediaPlayer != null;
    }

    public boolean canSeekForward() {
        return this.mediaPlayer != null;
    }

    /**
     * Called from both setVideoInputStream and onSurfaceTextureAvailable, so the second of the two
     * to arrive creates the player.
     */
    public final void prepareMediaPlayer() {
        // both the video input and the surface are ready, so the media player can be created now
        if (this.videoInput != null && this.surfaceTexture != null) {
            // the player already exists: seek to the current position to refresh the frame
            if (this.mediaPlayer != null) {
                this.mediaPlayer.seekTo(this.mediaPlayer.getCurrentPosition());
                return;
            }
            Uri uri = this.videoInput.getUri();
            if (uri == null) {
                showError(getContext().getString(R.string.cant_play_video));
                return;
            }
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnErrorListener(this);
                this.mediaPlayer.setDataSource(getContext(), uri);
                // Any earlier Surface is released before a new one wraps the current texture.
                if (this.surface != null) {
                    this.surface.release();
                }
                this.surface = new Surface(this.surfaceTexture);
                this.mediaPlayer.setSurface(this.surface);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation runs in the background, and onPrepared or onError follows later.
                this.mediaPlayer.prepareAsync();
            } catch (IllegalStateException | IOException e) {
                Logger3.log("Txtr:aui", "Error creating media player%s", e);
                showError(getContext().getString(R.string.cant_play_video));
            }
        }
    }

    public void pause() {
        if (this.mediaPlayer == null) {
            return;
        }
        this.mediaPlayer.pause();
    }

    public void pauseWithControls() {
        // Only acts while playing, and shows the controls so the user can resume.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.mediaController.show();
        }
    }

    public int getBufferPercentage() {
        // Buffering is reported as complete whenever a player exists and 0 without one.
        return this.mediaPlayer == null ? 0 : 100;
    }

    public int getCurrentPosition() {
        return this.mediaPlayer == null ? 0 : this.mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return this.mediaPlayer == null ? 0 : this.mediaPlayer.getDuration();
    }

    @Override
    public boolean handleTap() {
        // The click listener is notified on every tap, but the tap counts as handled only once the
        // player is prepared.
        if (this.clickListener != null) {
            this.clickListener.onClick(this);
        }
        if (this.prepared) {
            // A tap while playing toggles the controller, and a tap while paused starts playback.
            if (this.mediaPlayer.isPlaying()) {
                if (this.mediaController.isShowing()) {
                    this.mediaController.hide();
                } else {
                    this.mediaController.show();
                }
            } else {
                start();
            }
            return true;
        }
        return false;
    }

    /**
     * The player is released before its Surface, and clearing prepared stops the input handlers
     * from using it.
     */
    public void releasePlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.prepared = false;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
    }

    public boolean isPlaying() {
        return this.mediaPlayer == null ? false : this.mediaPlayer.isPlaying();
    }

    public void showPlayButton() {
        this.playButton.setVisibility(View.VISIBLE);
    }

    public void onCompletion(MediaPlayer mplayer) {
        // The flag makes start() rewind, and the play button is shown again for a replay.
        this.completed = true;
        pause();
        this.playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    public boolean onError(MediaPlayer mplayer, int what, int extra) {
        showError(getContext().getString(R.string.video_error));
        return true;
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        this.textureView = (BaseTextureView) findViewById(R.id.media_view);
        this.playButton = (ImageView) findViewById(R.id.play_button);
        this.errorText = (TextView) findViewById(R.id.error_text);
        // Surface texture callbacks drive creation and release of the player.
        this.textureView.setSurfaceTextureListener(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The headset button pauses and shows the controls, or resumes and hides them, and only
        // once prepared.
        if (this.prepared && keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                this.mediaController.show();
            } else {
                this.mediaPlayer.start();
                this.mediaController.hide();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPrepared(MediaPlayer mplayer) {
        // A new controller is built on each prepare and anchored to the parent view.
        this.mediaController = new MediaController(getContext());
        this.mediaController.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.mediaController.setFitsSystemWindows(true);
        this.mediaController.setMediaPlayer(this);
        this.mediaController.setAnchorView((View) getParent());
        this.prepared = true;

        int videoWidth = this.mediaPlayer.getVideoWidth();
        int videoHeight = this.mediaPlayer.getVideoHeight();

        if (videoWidth > 0 && videoHeight > 0) {
            // Size the textureView so it fits inside the current space at the video's ratio
            float scale = Math.min(getWidth() / ((float) videoWidth), getHeight() / ((float) videoHeight));
            ViewGroup.LayoutParams params = this.textureView.getLayoutParams();
            params.width = (int) (videoWidth * scale);
            params.height = (int) (videoHeight * scale);
            this.textureView.setLayoutParams(params);
        }

        if (this.playWhenPrepared) {
            this.playWhenPrepared = false;
            start();
        } else {
            // Without a play request, the player is left paused at position 0 with the play button
            // shown; on Lollipop and later it is started and paused first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.mediaPlayer.start();
                this.mediaPlayer.pause();
            }
            this.mediaPlayer.seekTo(0);
            this.playButton.setVisibility(View.VISIBLE);
        }
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceTexture = surface;
        prepareMediaPlayer();
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture; the player is released because
     * its output is gone.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.surfaceTexture = null;
        releasePlayer();
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is passed to the tap detector and consumed, so taps reach handleTap.
        this.gestureHelper.detector.onTouchEvent(event);
        this.gestureHelper.onTouchHandled();
        return true;
    }

    public boolean onTrackballEvent(MotionEvent event) {
        // The trackball only toggles the controller once the player is prepared, and the event is
        // always consumed.
        if (this.prepared) {
            if (this.mediaController.isShowing()) {
                this.mediaController.hide();
            } else {
                this.mediaController.show();
            }
        }
        return true;
    }

    public void seekTo(int pos) {
        if (this.mediaPlayer == null) {
            return;
        }
        this.mediaPlayer.seekTo(pos);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPlayWhenPrepared(boolean playWhenPrepared) {
        this.playWhenPrepared = playWhenPrepared;
    }

    /**
     * If the surface texture is already available, this creates the player right away.
     */
    public void setVideoInputStream(UriProvider videoInput) {
        this.videoInput = videoInput;
        prepareMediaPlayer();
    }

    public void start() {
        if (this.mediaPlayer == null) {
            return;
        }
        // A pause command is broadcast on the Android music service action before playback, asking
        // a music player to stop.
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        getContext().sendBroadcast(i);
        // Playback that had finished starts again from the beginning.
        if (this.completed) {
            this.mediaPlayer.seekTo(0);
            this.completed = false;
        }
        this.playButton.setVisibility(View.GONE);
        this.mediaPlayer.start();
    }

    public int getAudioSessionId() {
        // A fixed session id of 1 is reported to the MediaController.
        return 1;
    }
}
