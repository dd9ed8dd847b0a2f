package com.qualezo.lib;

import android.os.SystemClock;

import com.qualezo.lib.ui.main.App;

/**
 * Plays the face of a clip shown in an attachment span: the drawable is kept at the span's size
 * and, once {@link #play()} is called, shows the pause sign while its progress bar runs through
 * the clip's length (read from the duration text the face shows). Calling play again while it runs
 * stops it. A face without a known length has nothing to play.
 */
public class AnimatedDrawablePlayer implements Runnable {
    /** The time between two progress updates. */
    public static final long FRAME_MILLIS = 80;

    public final AnimatedDrawable drawable;
    public final int width;
    public final int height;
    public long startTime;
    public long durationMillis;

    public AnimatedDrawablePlayer(AnimatedDrawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
        drawable.setBounds(0, 0, width, height);
    }

    public boolean isPlaying() {
        return drawable.playing;
    }

    /** Starts a play-through from the beginning, or stops the one running. */
    public void play() {
        if (isPlaying()) {
            stop();
            return;
        }
        durationMillis = parseDuration(drawable.durationText);
        if (durationMillis <= 0) {
            return;
        }
        drawable.setBounds(0, 0, width, height);
        startTime = SystemClock.uptimeMillis();
        drawable.setProgress(0);
        drawable.setPlaying(true);
        App.app.post(this, FRAME_MILLIS);
    }

    public void stop() {
        App.app.cancelPosts(this);
        drawable.setPlaying(false);
        drawable.setProgress(0);
    }

    @Override
    public void run() {
        if (!isPlaying()) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        if (elapsed >= durationMillis) {
            stop();
            return;
        }
        drawable.setProgress((int) (elapsed * 100 / durationMillis));
        App.app.post(this, FRAME_MILLIS);
    }

    /**
     * Reads "mm:ss" or "h:mm:ss" (as {@link AudioPlayback#formatDuration} writes it) into
     * milliseconds; 0 when the text is missing or not in that form.
     */
    public static long parseDuration(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        long seconds = 0;
        for (String part : text.trim().split(":")) {
            try {
                seconds = seconds * 60 + Integer.parseInt(part);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds * 1000;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
