/*
 * Holds one video ad's settings (size, skip offsets, trackers, a companion ad and a click-through
 * URL) and uses them to fire tracking requests and open click-throughs.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.Preconditions;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.mobileads.VastTracker;
import com.mopub.network.TrackingRequest;

import java.io.Serializable;
import java.util.List;

public class VastVideoConfig2 implements Serializable {
    public final int width;
    public final int height;

    public final List<VastTracker> impressionTrackers;
    public final VastWebContent companionAd;
    public final String clickThroughUrl;
    public final List<VastTracker> trackers;
    public final Integer skipOffsetValue;
    public final int skipOffsetSeconds;

    /**
     * companion and both tracker lists must be non-null. A null skipOffset becomes 0 seconds,
     * while skipOffsetV is kept as given, null included.
     */
    public VastVideoConfig2(int w, int h, Integer skipOffset, Integer skipOffsetV, VastWebContent companion, List<VastTracker> impressionTrackers, String click, List<VastTracker> vastTrackers) {
        Preconditions.checkNotNull(companion);
        Preconditions.checkNotNull(impressionTrackers);
        Preconditions.checkNotNull(vastTrackers);

        width = w;
        height = h;

        skipOffsetSeconds = (skipOffset == null ? 0 : skipOffset);
        skipOffsetValue = skipOffsetV;

        companionAd = companion;
        this.impressionTrackers = impressionTrackers;
        clickThroughUrl = click;
        trackers = vastTrackers;
    }

    public void sendTrackers(Context context, int videoTimeMillis, String mediaUrl) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(mediaUrl);

        // Sends the trackers list with videoTimeMillis and mediaUrl; impressionTrackers are not
        // part of this call.
        TrackingRequest.makeVastTrackingHttpRequest(
                trackers,
                null,
                videoTimeMillis,
                mediaUrl,
                context);
    }

    public void handleClick(final Context context, final String url, final String mediaUrl) {
        Preconditions.checkNotNull(context);

        // The companion picks between the stored click-through URL and url; an empty or null
        // result means the click is ignored.
        String correctUrl = companionAd.getCorrectClickThroughUrl(clickThroughUrl, url);

        if (TextUtils.isEmpty(correctUrl)) {
            return;
        }

        // Allows only the about-scheme, native-browser and in-app-browser actions, sets
        // withoutMoPubBrowser, and passes the outcome to ClickResultAction together with mediaUrl
        // and context.
        UrlHandler urlHandler = new UrlHandler.Builder()
                .withSupportedUrlActions(
                        UrlAction.IGNORE_ABOUT_SCHEME,
                        UrlAction.OPEN_NATIVE_BROWSER,
                        UrlAction.OPEN_IN_APP_BROWSER
                )
                .withResultActions(new ClickResultAction(this, mediaUrl, context))
                .withoutMoPubBrowser()
                .build();

        urlHandler.handleUrl(context, correctUrl);
    }
}
