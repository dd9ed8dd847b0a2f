package com.qualezo.lib;

import com.mopub.common.ExternalViewabilitySessionManager;
import com.mopub.mobileads.MraidActivity;
import com.mopub.mraid.MraidBridge;
import com.mopub.mraid.MraidController;

/**
 * Attaches a viewability session to the activity once its MRAID web view is ready,
 * reusing a cached session manager when one is supplied.
 */
public class MraidCacheListener implements MraidController.MraidWebViewCacheListener {

    public final MraidActivity activity;

    public MraidCacheListener(MraidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady(MraidBridge.MraidWebView webView,
                        ExternalViewabilitySessionManager viewabilityManager) {
        // A supplied manager is used as is; only a newly created one gets createDisplaySession on
        // this web view.
        if (viewabilityManager != null) {
            this.activity.f = viewabilityManager;
        } else {
            this.activity.f = new ExternalViewabilitySessionManager(this.activity);
            this.activity.f.createDisplaySession(this.activity, webView, true);
        }
    }
}
