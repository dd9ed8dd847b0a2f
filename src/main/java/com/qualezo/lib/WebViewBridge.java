/*
 * Wraps a WebView in ViewHolder and forwards URL loads and script calls to it, doing nothing while
 * no view is bound.
 */
package com.qualezo.lib;

import android.webkit.WebView;

public class WebViewBridge extends ViewHolder<WebView> {
    public WebViewBridge(WebView webView) {
        super(webView);
    }

    public WebView getWebView() {
        return getView();
    }

    public void setWebView(WebView webView) {
        setView(webView);
    }

    /** True while a web view is bound. */
    public boolean isReady() {
        return getView() != null;
    }

    public void loadUrl(String url) {
        // The view is read once into a local, so the null check and the call use the same
        // reference.
        WebView webView = getView();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void evaluateScript(String script) {
        // Scripts run as javascript: URLs; for example, "init()" loads "javascript: init()".
        String url = "javascript: " + script;
        WebView webView = getView();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
