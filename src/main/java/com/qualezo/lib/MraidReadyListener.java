/*
 * Runs when the MRAID web view is ready, and always enables JavaScript on the view. Only for an
 * Activity context, it then passes a new ExternalViewabilitySessionManager to MraidBanner.a with
 * the banner. After that it calls createDisplaySession, with the context, the view and
 * MraidBanner.c's value, on the object that MraidBanner.b returns.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.ExternalViewabilitySessionManager;
import com.mopub.mraid.MraidBanner;
import com.mopub.mraid.MraidBridge;
import com.mopub.mraid.MraidController;

public class MraidReadyListener implements MraidController.MraidWebViewCacheListener
{
    public final MraidBanner banner;
    public final Context context;

    public MraidReadyListener(final MraidBanner banner, final Context context) {
        this.banner = banner;
        this.context = context;
    }

    @Override
	public void onReady(final MraidBridge.MraidWebView view, final ExternalViewabilitySessionManager externalViewabilitySessionManager) {
        view.getSettings().setJavaScriptEnabled(true);
        if (this.context instanceof Activity) {
            MraidBanner.a(this.banner, new ExternalViewabilitySessionManager(this.context));
            MraidBanner.b(this.banner).createDisplaySession(this.context, view, MraidBanner.c(this.banner));
        }
    }
}
