/*
 * Click handler that calls reload() on the object obtained from its MoPubBrowser through that
 * class's static accessor.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.common.MoPubBrowser;

public class BrowserReloadListener implements View.OnClickListener {
    public final MoPubBrowser browser;

    public BrowserReloadListener(MoPubBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        MoPubBrowser.a(this.browser).reload();
    }
}
