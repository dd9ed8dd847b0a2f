/*
 * Connects WebView client events to an MraidBridge. The bridge's answer decides whether a URL load
 * is overridden, and the first page finish notifies the bridge's listener. Load errors are logged
 * before default handling, and a lost render process is passed to the bridge.
 */
package com.qualezo.lib;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mraid.MraidBridge;
import com.mopub.mraid.MraidWebViewClient;

public class BridgeWebViewClient extends MraidWebViewClient {

    public final MraidBridge bridge;


    public BridgeWebViewClient(MraidBridge bridge) {
        super();

        this.bridge = bridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String urlString) {
        return this.bridge.a(urlString);
    }


    @Override
    public void onPageFinished(final WebView webView, final String url) {
        MraidBridge bridge = this.bridge;
        // Flag g is set before the listener is notified, so onPageLoaded fires only once even if
        // more pages finish later.
        if (!bridge.g) {
            bridge.g = true;
            MraidBridge.MraidBridgeListener listener = bridge.d;
            if (listener != null) {
                listener.onPageLoaded();
            }
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Error: " + description);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        this.bridge.a(detail);
        // Returning true tells the WebView the renderer loss was handled, so the app process is
        // not terminated.
        return true;
    }
}
