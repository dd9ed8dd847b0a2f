package com.qualezo.lib;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.common.MoPubBrowser;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;

/**
 * The in-app browser's web view client: each link is handed to a UrlHandler, whose result
 * ({@link BrowserUrlResultActions}) loads it here or leaves the browser.
 */
public class BrowserWebClient extends WebViewClient {
    public final MoPubBrowser browser;

    public BrowserWebClient(MoPubBrowser browser) {
        this.browser = browser;
    }

    public static MoPubBrowser getBrowser(BrowserWebClient client) {
        return client.browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        new UrlHandler.Builder()
                .withSupportedUrlActions(UrlAction.IGNORE_ABOUT_SCHEME, UrlAction.OPEN_NATIVE_BROWSER,
                        UrlAction.OPEN_IN_APP_BROWSER)
                .withResultActions(new BrowserUrlResultActions(this))
                .withoutMoPubBrowser()
                .build()
                .handleUrl(browser, url);
        return true;
    }
}
