/*
 * Mirrors WebView load progress onto the hosting MoPubBrowser: its title shows the page URL once
 * loading reaches 100 and a loading placeholder before that.
 */
package com.qualezo.lib;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mopub.common.MoPubBrowser;

public class BrowserChromeClient extends WebChromeClient {
    public final MoPubBrowser browser;

    public BrowserChromeClient(MoPubBrowser moPubBrowser) {
        this.browser = moPubBrowser;
    }

    public void onProgressChanged(WebView webView, int i) {
        if (i == 100) {
            this.browser.setTitle(webView.getUrl());
        } else {
            this.browser.setTitle("Loading...");
        }
        // WebView reports progress from 0 to 100, while Activity.setProgress takes 0 to 10000, so
        // 45 becomes 4500.
        if (MoPubBrowser.b(this.browser) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.browser.setProgress(i * 100);
        }
    }
}
