package com.qualezo.lib;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** Told by {@link WorldWideWebViewClient} how a page load of a WorldWideWebView goes. */
public interface WebViewListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
