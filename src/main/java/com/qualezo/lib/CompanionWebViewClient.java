/*
 * Web view client for a VAST companion ad. It turns each link the page tries to load into a click
 * on the companion config, passing the controller's DSP creative id.
 */
package com.qualezo.lib;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.mobileads.VastCompanionAdConfig;
import com.mopub.mobileads.VastVideoViewController;

public class CompanionWebViewClient extends WebViewClient {
    public final VastVideoViewController controller;
    public final VastCompanionAdConfig companionConfig;
    public final Context context;

    public CompanionWebViewClient(VastVideoViewController controller, VastCompanionAdConfig config, Context context) {
        this.controller = controller;
        companionConfig = config;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true stops the web view from loading the url itself, so the click handler
        // alone decides where the user goes.
        companionConfig.handleClick(context, 1, url, controller.vastVideoConfig.getDspCreativeId());
        return true;
    }
}
