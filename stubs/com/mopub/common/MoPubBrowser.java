// Stand-in for the MoPub SDK's MoPubBrowser activity (the served MoPub SDK is not used). A plain
// web view that shows the URL passed in the "URL" extra.
package com.mopub.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MoPubBrowser extends Activity {
    public static final String DESTINATION_URL_KEY = "URL";

    private WebView webView;
    private boolean progressShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(DESTINATION_URL_KEY);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /** The browser's web view. */
    public static WebView a(MoPubBrowser browser) {
        return browser.webView;
    }

    /** Whether page-load progress is shown in the title bar. */
    public static boolean b(MoPubBrowser browser) {
        return browser.progressShown;
    }
}
