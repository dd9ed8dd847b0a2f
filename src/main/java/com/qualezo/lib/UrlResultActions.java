/*
 * Receives URL-handling results for an ad web view client. A success becomes a click report only
 * after a real user click, and failures are ignored.
 */
package com.qualezo.lib;

import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;

public class UrlResultActions implements UrlHandler.ResultActions {

    public final AdWebViewClient host;

    public UrlResultActions(AdWebViewClient host) {
        this.host = host;
    }

    @Override
    public void urlHandlingSucceeded(String url, UrlAction actionTaken) {
        if (AdWebViewClient.getWebView(host).wasClicked()) {
            AdWebViewClient.getListener(host).onClicked();
            // Resetting the flag stops a later URL handled without a new touch from being reported
            // as another click.
            AdWebViewClient.getWebView(host).onResetUserClick();
        }
    }

    @Override
    public void urlHandlingFailed(String url, UrlAction lastFailedUrlAction) {
    }

}
