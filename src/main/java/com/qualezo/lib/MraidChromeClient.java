/*
 * Chrome client that routes JavaScript alerts and console messages from an MRAID web view to the
 * bridge's listener when one is set, and otherwise falls back to the platform default. The
 * listener is read from the bridge on every call, so a listener set or cleared later takes effect
 * at once.
 */
package com.qualezo.lib;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mopub.mraid.MraidBridge;

public class MraidChromeClient extends WebChromeClient {
    public final MraidBridge bridge;

    public MraidChromeClient(MraidBridge mraidBridge) {
        this.bridge = mraidBridge;
    }

    /**
     * Custom views get only the default WebChromeClient behavior.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // The listener's boolean result is what WebView receives to decide whether the alert was
        // handled.
        MraidBridge.MraidBridgeListener mraidBridgeListener = this.bridge.d;
        if (mraidBridgeListener != null) {
            return mraidBridgeListener.onJsAlert(message, jsResult);
        }
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        MraidBridge.MraidBridgeListener mraidBridgeListener = this.bridge.d;
        if (mraidBridgeListener != null) {
            return mraidBridgeListener.onConsoleMessage(consoleMessage);
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
