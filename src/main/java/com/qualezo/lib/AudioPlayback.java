/*
 * Plays one audio Uri with MediaPlayer and mirrors its state onto an AnimatedDrawable: the playing
 * flag, the progress and a formatted time text. The constructor prepares a player only to read the
 * duration, then releases it, and togglePlayback later creates a fresh player on demand. While
 * playing, the object reposts itself every 80 ms through App.app to refresh progress. Completion,
 * a paused host lifecycle and a failed start all end in release(), which cancels those posts and
 * drops the player.
 */
package com.qualezo.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.qualezo.lib.ui.main.App;

import java.util.Locale;

public class AudioPlayback implements MediaPlayer.OnCompletionListener, ThemedActivity.LifecycleListener, Runnable {

    public final Uri uri;
    public final Context context;
    public MediaPlayer mediaPlayer;
    public AnimatedDrawable callback;
    /**
     * Length in milliseconds read at construction; it stays 0 if preparation failed, which turns
     * seekProgress into a no-op.
     */
    public int duration = 0;

    public AudioPlayback(AnimatedDrawable callback, Context context, Uri uri) {
        this.callback = callback;
        this.context = context;
        this.uri = uri;

        if (prepare()) {
            this.duration = mediaPlayer.getDuration();
            callback.durationText = formatDuration(duration);
            release();
        }
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onPaused() {
        release();
    }

    /**
     * Builds a throwaway player only to read the duration; any exception, such as the one raised
     * when create returns null, is logged and null is returned.
     */
    public static String formatDurationFromUri(Context context, Uri uri) {
        String formattedDuration = null;
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
            formattedDuration = formatDuration(mediaPlayer.getDuration());
            mediaPlayer.release();
        } catch (Exception e) {
            Logger3.d("Txtr:app", "%s: formattedDuration(): %s", AudioPlayback.class, e.getMessage());
        }
        return formattedDuration;
    }

    /**
     * Rounds milliseconds to whole seconds, then uses h:mm:ss from one hour up and mm:ss below;
     * e.g. 3,725,400 ms rounds to 3725 s and gives "1:02:05", while 65,499 ms gives "01:05".
     */
    public static String formatDuration(int duration) {
        int totalSeconds = Math.round(duration / 1000f);
        int hrs = totalSeconds / 3600;
        int mins = (totalSeconds % 3600) / 60;
        int secs = totalSeconds % 60;
        if (totalSeconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", hrs, mins, secs);
        } else {
            return String.format(Locale.US, "%02d:%02d", mins, secs);
        }
    }

    public final void seekProgress(int amount) {
        // Guards the division below against a zero duration.
        if (this.duration == 0) {
            return;
        }
        // amount is a position in ms and is turned into a percentage before mapRangeInt rescales
        // it; e.g. 30,000 of 60,000 ms gives 50 before the mapping.
        int progress = StreamUtils.mapRangeInt(amount * 100 / this.duration, 0, 95, 0, 100);
        callback.setProgress(progress);
        callback.durationText = formatDuration(amount);
    }

    public final boolean prepare() {
        // On failure release() clears the field again, so mediaPlayer is null whenever false is
        // returned.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepare();
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    public final void updateProgress() {
        // When not playing, the bar is drawn at full duration, then the playing state and progress
        // are reset and the player is released.
        seekProgress(callback.playing ? mediaPlayer.getCurrentPosition() : duration);
        if (callback.playing) {
            App.app.post(this, 80);
        } else {
            seekProgress(duration);
            callback.setPlaying(false);
            callback.setProgress(0);
            release();
        }
    }

    public final void release() {
        // Each player call is wrapped separately so that a pause failing in a bad state still lets
        // release run; nulling the field tells togglePlayback to prepare again.
        cancelUpdates();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {

            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {

            }
            mediaPlayer = null;
        }
    }

    public final void cancelUpdates() {
        App.app.cancelPosts(this);
    }

    public void togglePlayback() {
        if (callback.playing) {
            cancelUpdates();
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            callback.setPlaying(false);
        } else {
            // With no player yet (first play or after a release), a new one is prepared and
            // started and the outcome goes to the drawable; updateProgress then either schedules
            // the 80 ms loop or, if the start failed, resets the UI.
            if (mediaPlayer == null) {
                boolean started = false;
                try {
                    started = prepare();
                    if (started) {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    release();
                    started = false;
                }
                callback.setPlaying(started);
                callback.setProgress(0);
                updateProgress();
            } else {
                // Resumes a paused player; an IllegalStateException from start drops it, so the
                // next toggle prepares afresh.
                try {
                    mediaPlayer.start();
                    callback.setPlaying(true);
                    updateProgress();
                } catch (IllegalStateException e) {
                    release();
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the natural end of playback the full length is shown, then the UI resets to stopped
        // at zero progress and the player is freed.
        seekProgress(duration);
        callback.setPlaying(false);
        callback.setProgress(0);
        release();
    }

    @Override
    public void run() {
        // Same steps as updateProgress; this is what the 80 ms posts execute.
        seekProgress(callback.playing ? mediaPlayer.getCurrentPosition() : duration);
        if (callback.playing) {
            App.app.post(this, 80);
        } else {
            seekProgress(duration);
            callback.setPlaying(false);
            callback.setProgress(0);
            release();
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
