/*
 * Routes sound playback through intents addressed to PlayerService. play, stop and playSentSound
 * build requests and hand them to IntentDispatcher. handleIntent dispatches incoming play, stop
 * and playComplete intents against the shared players list, always while holding its monitor. Each
 * SoundPlayer is stored under a key and a tag. The key is the URI string, or a timestamp when
 * concurrent play is asked for, so completion finds a player by key and stop finds it by tag.
 * getInstance returns null until init has been called.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import com.cung.gintext.hollow.R;

import java.io.IOException;

public class SoundPlayer2 extends ContextualBase {

    public final ContactList players = new ContactList();
    /**
     * Set by init and null before it; each init call replaces it.
     */
    public static SoundPlayer2 instance;

    public static void init(Context context) {
        instance = new SoundPlayer2(context);
    }

    public static synchronized SoundPlayer2 getInstance() {
        return instance;
    }

    public SoundPlayer2(Context context) {
        super(context);
    }

    /**
     * A null URI is ignored. prv and playViaMusicStreamOnly travel as extras and are read back in
     * handlePlay, where missing extras default to false.
     */
    public void play(Uri uri, String tag, boolean prv, boolean playViaMusicStreamOnly) {
        if (uri == null) return;

        IntentBuilder request = newPlayRequest(context, uri, tag);
        request.intent.putExtra("prv", prv);
        request.intent.putExtra("playViaMusicStreamOnly", playViaMusicStreamOnly);
        IntentDispatcher.dispatch(request);
    }

    /**
     * A null tag, or an empty players list at call time, sends no stop request.
     */
    public void stop(String tag) {
        if (tag == null) return;
        synchronized (players) {
            if (players.entries.size() == 0) return;
        }

        IntentBuilder request = new IntentBuilder(context, PlayerService.serviceClass);
        request.setAction("stop");
        request.intent.setData(Uri.parse("urn:" + tag));
        request.putExtra("tag", tag);
        IntentDispatcher.dispatch(request);
    }

    /**
     * Any action other than play, playComplete or stop throws IllegalArgumentException describing
     * the intent.
     */
    public void handleIntent(Intent intent) {
        IntentArgs args = new IntentArgs(intent);
        String action = args.getAction();
        if ("play".equals(action)) {
            handlePlay(args);
        }
        else if ("playComplete".equals(action)) {
            handlePlayComplete(args);
        }
        else if ("stop".equals(action)) {
            handleStop(args);
        }
        else {
            throw new IllegalArgumentException("Unknown action in intent: " + CommonUtils2.intentToString(intent));
        }
    }

    public final void handleStop(IntentArgs args) {
        // Releases every player that findByTag returns for the tag extra.
        String tagToStop = args.intent.getStringExtra("tag");
        synchronized (players) {
            for (SoundPlayer player : players.findByTag(tagToStop)) {
                player.release();
            }
        }
    }

    public final void handlePlay(IntentArgs args) {
        Uri uri = args.getUri();
        boolean prv = args.intent.getBooleanExtra("prv", false);
        boolean playViaMusicStreamOnly = args.intent.getBooleanExtra("playViaMusicStreamOnly", false);
        boolean playConcurrent = args.intent.getBooleanExtra("playConcurrent", false);
        // A non-concurrent request uses the URI string as key, so replaying the same URI releases
        // the earlier player first. A concurrent request uses the current millisecond time, so it
        // normally gets a fresh key and overlaps other players. Two concurrent requests in the
        // same millisecond share a key, and the second releases the first.
        String playerKey = playConcurrent ? Long.toString(System.currentTimeMillis()) : uri.toString();
        String tag = args.intent.getStringExtra("tag");

        synchronized (players) {
            SoundPlayer existingPlayer = players.findByKey(playerKey);
            if (existingPlayer != null) {
                existingPlayer.release();
            }

            // The player gets the shared list and a prepared playComplete intent carrying its key
            // and tag, which handlePlayComplete later uses to find it.
            SoundPlayer player = new SoundPlayer(context,
                    getAudioManager(),
                    players,
                    createPlayCompleteIntent(playerKey, tag),
                    playerKey,
                    tag);

            players.entries.add(player);

            // The player is already in the list when play starts. An IOException is logged and
            // that player is released.
            try {
                player.play(uri, prv, playViaMusicStreamOnly);
            }
            catch (IOException e) {
                Logger3.log("Txtr:app", "%s: can't play sound%s", this, e);
                player.release();
            }
        }
    }

    public final void handlePlayComplete(IntentArgs args) {
        synchronized (players) {
            // Finds the player by the playerKey extra; a key with no player is ignored.
            SoundPlayer player = players.findByKey(args.intent.getStringExtra("playerKey"));
            if (player != null) {
                player.release();
            }
        }
    }

    public static IntentBuilder newPlayRequest(Context context, Uri uri, String tag) {
        IntentBuilder request = new IntentBuilder(context, PlayerService.serviceClass);
        request.setAction("play");
        request.putExtra("tag", tag);
        request.intent.setData(uri);
        return request;
    }

    public final Intent createPlayCompleteIntent(String playerKey, String tag) {
        Intent intent = new Intent(context, PlayerService.serviceClass);
        intent.setAction("playComplete");
        // The data URI carries the key: key 12345 gives urn:12345, and a null key gives urn:null.
        intent.setData(Uri.parse("urn:" + playerKey));
        if (playerKey != null) intent.putExtra("playerKey", playerKey);
        if (tag != null) intent.putExtra("tag", tag);
        return intent;
    }

    public final AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getRingerMode() {
        return getAudioManager().getRingerMode();
    }

    public boolean isRingerSilent() {
        // Silence is judged by the notification stream volume being 0, not by the ringer mode.
        return getAudioManager().getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0;
    }

    /**
     * Sends a request only when reachedCellular is true. The sound is the sent_sound raw resource
     * addressed by an android.resource URI under this package. The request is tagged sentSound and
     * marked playConcurrent, so each send gets its own timestamp key instead of restarting one
     * player.
     */
    public void playSentSound(boolean reachedCellular) {
        if (reachedCellular) {
            IntentBuilder request = SoundPlayer2.newPlayRequest(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sent_sound), "sentSound");
            request.intent.putExtra("playConcurrent", true);
            IntentDispatcher.dispatch(request);
        }
    }
}
