/*
 * Click listener that puts a native video controller into the PLAYING state, first seeking to
 * position 0 and resetting progress when the controller's a check is true.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.nativeads.NativeVideoViewController;

public class VideoClickHandler implements View.OnClickListener {

    public final NativeVideoViewController controller;

    public VideoClickHandler(NativeVideoViewController nativeVideoViewController) {
        this.controller = nativeVideoViewController;
    }

    @Override
    public void onClick(View view) {
        if (NativeVideoViewController.a(this.controller)) {
            NativeVideoViewController.a(this.controller, false);
            NativeVideoViewController.b(this.controller).resetProgress();
            NativeVideoViewController.c(this.controller).seekTo(0L);
        }
        // Runs on every click, whether or not the rewind branch ran.
        this.controller.a(NativeVideoViewController.a.PLAYING);
    }
}
