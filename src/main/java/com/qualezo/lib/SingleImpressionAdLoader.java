/*
 * Extends MoPub's AdLoader with click and impression tracking that fires at most once per loader.
 * Both trackers do nothing until the inherited adResponse is set, then send tracking HTTP requests
 * for that response's URLs. An impression is also sent to ImpressionsEmitter when the response has
 * an ad unit id.
 */
package com.qualezo.lib;

import android.content.Context;

import com.mopub.common.AdFormat;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.network.AdLoader;
import com.mopub.network.AdResponse;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionsEmitter;
import com.mopub.network.TrackingRequest;

import java.util.Collections;
import java.util.List;

public class SingleImpressionAdLoader extends AdLoader {

    /**
     * Set before the request is sent, so a request that fails is never repeated by a later call.
     */
    public boolean impressionTracked = false;

    public boolean clickTracked = false;

    public String getClickTrackingUrl() {
        AdResponse adResponse = this.adResponse;
        if (adResponse != null) {
            return adResponse.getClickTrackingUrl();
        }
        return null;
    }

    public List<String> getImpressionTrackingUrls() {
        AdResponse adResponse = this.adResponse;
        if (adResponse != null) {
            return adResponse.getImpressionTrackingUrls();
        }
        // An empty list rather than null lets callers iterate without a check.
        return Collections.emptyList();
    }

    public AdResponse getAdResponse() {
        return this.adResponse;
    }

    public SingleImpressionAdLoader(String url, AdFormat adFormat, String adUnitId, Context context, AdLoader.Listener listener) {
        super(url, adFormat, adUnitId, context, listener);
    }

    public void trackClick(Context context) {
        Preconditions.checkNotNull(context);
        // A call made before the response arrives does not use up the one allowed click, because
        // the flag is set only inside this check.
        if (this.adResponse != null && !this.clickTracked) {
            this.clickTracked = true;
            TrackingRequest.makeTrackingHttpRequest(getClickTrackingUrl(), context, null);
        }
    }

    public void trackImpression(Context context) {
        Preconditions.checkNotNull(context);
        if (this.adResponse != null && !this.impressionTracked) {
            this.impressionTracked = true;
            TrackingRequest.makeTrackingHttpRequest(getImpressionTrackingUrls(), context, null);
            String adUnitId = this.adResponse.getAdUnitId();
            ImpressionData impressionData = this.adResponse.getImpressionData();
            // Without an ad unit id the impression URLs are still requested; only the emitter step
            // is skipped and a log entry is written.
            if (adUnitId != null) {
                ImpressionsEmitter.send(adUnitId, impressionData);
            } else {
                MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "SingleImpression ad unit id may not be null.");
            }
        }
    }
}
