/*
 * Click handler that sets play-when-ready to false on the object returned by
 * NativeVideoViewController.c, passes the bitmap of the texture view to
 * NativeVideoViewController.a, and opens the privacy clickthrough URL.
 */
package com.qualezo.lib;

import android.text.TextUtils;
import android.view.View;

import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.nativeads.NativeVideoViewController;

public class PrivacyInfoClickListener implements View.OnClickListener {
    public final NativeVideoViewController controller;

    public PrivacyInfoClickListener(NativeVideoViewController nativeVideoViewController) {
        this.controller = nativeVideoViewController;
    }

    @Override
    public void onClick(View view) {
        NativeVideoViewController.c(this.controller).setPlayWhenReady(false);
        NativeVideoViewController nativeVideoViewController = this.controller;
        NativeVideoViewController.a(nativeVideoViewController, NativeVideoViewController.b(nativeVideoViewController).getTextureView().getBitmap());
        String privacyInformationIconClickthroughUrl = NativeVideoViewController.f(this.controller).getPrivacyInformationIconClickthroughUrl();
        // A null or empty URL falls back to the MoPub opt-out page.
        if (TextUtils.isEmpty(privacyInformationIconClickthroughUrl)) {
            privacyInformationIconClickthroughUrl = "https://www.mopub.com/optout/";
        }
        // The handler is built to support only the in-app browser action for this URL.
        new UrlHandler.Builder().withSupportedUrlActions(UrlAction.OPEN_IN_APP_BROWSER).build().handleUrl(NativeVideoViewController.g(this.controller), privacyInformationIconClickthroughUrl);
    }
}
