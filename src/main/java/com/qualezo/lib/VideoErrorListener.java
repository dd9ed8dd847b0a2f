/*
 * Media player error handler that makes the view in the controller's field f visible and calls
 * b(false). It returns false, so the player goes on to call its OnCompletionListener, if one is
 * set.
 */
package com.qualezo.lib;

import android.media.MediaPlayer;
import android.view.View;

import com.mopub.mraid.MraidVideoViewController;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final MraidVideoViewController controller;

    public VideoErrorListener(MraidVideoViewController mraidVideoViewController) {
        this.controller = mraidVideoViewController;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        this.controller.f.setVisibility(View.VISIBLE);
        this.controller.b(false);
        return false;
    }
}
