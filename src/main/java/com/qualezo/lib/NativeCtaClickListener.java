/*
 * Click listener that calls setPlayWhenReady(false) on the object from
 * NativeVideoViewController.c, then passes a TextureView bitmap reached through b to a, and
 * finally calls handleCtaClick with e cast to Activity.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.view.View;

import com.mopub.nativeads.NativeVideoViewController;

public class NativeCtaClickListener implements View.OnClickListener {
    public final NativeVideoViewController controller;

    public NativeCtaClickListener(NativeVideoViewController nativeVideoViewController) {
        this.controller = nativeVideoViewController;
    }

    @Override
    public void onClick(View view) {
        NativeVideoViewController.c(this.controller).setPlayWhenReady(false);
        // The frame is captured after playback is told to stop and before the CTA is handled.
        NativeVideoViewController.a(this.controller, NativeVideoViewController.b(this.controller).getTextureView().getBitmap());
        NativeVideoViewController.c(this.controller).handleCtaClick((Activity) NativeVideoViewController.e(this.controller));
    }
}
