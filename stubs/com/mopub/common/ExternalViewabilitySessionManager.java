// Stand-in for the MoPub SDK's ExternalViewabilitySessionManager (the served MoPub SDK is not
// used; see packages.md). No viewability vendor is present, so a session only records its view.
package com.mopub.common;

import android.content.Context;
import android.webkit.WebView;

public class ExternalViewabilitySessionManager {
    private final Context context;
    private WebView webView;
    private boolean deferred;

    public ExternalViewabilitySessionManager(Context context) {
        this.context = context;
    }

    public void createDisplaySession(Context context, WebView webView, boolean isDeferred) {
        this.webView = webView;
        this.deferred = isDeferred;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isDeferred() {
        return deferred;
    }
}
