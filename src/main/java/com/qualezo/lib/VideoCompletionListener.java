/*
 * Completion listener that, when MediaPlayer playback ends, makes the controller's f view visible
 * and then calls its a method with true.
 */
package com.qualezo.lib;

import android.media.MediaPlayer;
import android.view.View;

import com.mopub.mraid.MraidVideoViewController;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MraidVideoViewController controller;

    public VideoCompletionListener(MraidVideoViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.controller.f.setVisibility(View.VISIBLE);
        this.controller.a(true);
    }
}
