package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one sound with MediaPlayer while holding transient audio focus. When playback ends (or
 * fails) it sends playCompleteIntent to PlayerService, which releases it. The caller keeps it in
 * players, guarded by that list.
 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public final Context context;
    public final AudioManager audioManager;
    public final ContactList players;
    public final Intent playCompleteIntent;
    public final String key;
    public final String tag;
    public MediaPlayer mediaPlayer;
    public boolean focusHeld;

    public SoundPlayer(Context context, AudioManager audioManager, ContactList players, Intent playCompleteIntent, String key, String tag) {
        this.context = context;
        this.audioManager = audioManager;
        this.players = players;
        this.playCompleteIntent = playCompleteIntent;
        this.key = key;
        this.tag = tag;
    }

    /**
     * Starts uri. Notification sounds (not a preview, not music) are skipped while the phone is
     * silent or on vibrate; music-only sounds play on the music stream.
     */
    @SuppressWarnings("deprecation")
    public void play(Uri uri, boolean preview, boolean playViaMusicStreamOnly) throws IOException {
        if (!preview && !playViaMusicStreamOnly && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            onCompletion(null);
            return;
        }
        int stream = playViaMusicStreamOnly ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_NOTIFICATION;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(playViaMusicStreamOnly ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.prepare();
        focusHeld = audioManager.requestAudioFocus(null, stream, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        RequestSender.send(context, playCompleteIntent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        RequestSender.send(context, playCompleteIntent);
        return true;
    }

    /** Stops playback, gives up audio focus and leaves the players list. */
    @SuppressWarnings("deprecation")
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (focusHeld) {
            audioManager.abandonAudioFocus(null);
            focusHeld = false;
        }
        players.entries.remove(this);
    }
}
