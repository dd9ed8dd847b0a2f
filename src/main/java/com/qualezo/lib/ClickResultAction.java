package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;

import com.mopub.common.MoPubBrowser;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;

/**
 * What follows a click on a VAST icon ({@link VastVideoConfig2#handleClick}): a link meant for the
 * in-app browser opens there.
 */
public class ClickResultAction implements UrlHandler.ResultActions {
    public final VastVideoConfig2 config;
    public final String dspCreativeId;
    public final Context context;

    public ClickResultAction(VastVideoConfig2 config, String dspCreativeId, Context context) {
        this.config = config;
        this.dspCreativeId = dspCreativeId;
        this.context = context;
    }

    @Override
    public void urlHandlingSucceeded(String url, UrlAction urlAction) {
        if (urlAction == UrlAction.OPEN_IN_APP_BROWSER) {
            Intent intent = new Intent(context, MoPubBrowser.class)
                    .putExtra(MoPubBrowser.DESTINATION_URL_KEY, url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** A link that could not be opened is dropped. */
    @Override
    public void urlHandlingFailed(String url, UrlAction lastFailedUrlAction) {
    }
}
