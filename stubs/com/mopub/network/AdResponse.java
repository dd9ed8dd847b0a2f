// Stand-in for the MoPub SDK's AdResponse (the served MoPub SDK is not used). The stand-in never
// receives one from a server.
package com.mopub.network;

import java.util.ArrayList;
import java.util.List;

public class AdResponse {
    public final String adUnitId;
    private final String clickTrackingUrl;
    private final List<String> impressionTrackingUrls;

    private final ImpressionData impressionData;

    /**
     * The SDK builds an AdResponse only through its Builder; this stub exposes constructors and
     * keeps just these fields.
     */
    public AdResponse(String adUnitId, String clickTrackingUrl, List<String> impressionTrackingUrls) {
        this(adUnitId, clickTrackingUrl, impressionTrackingUrls, null);
    }

    public AdResponse(String adUnitId, String clickTrackingUrl, List<String> impressionTrackingUrls,
                      ImpressionData impressionData) {
        this.adUnitId = adUnitId;
        this.clickTrackingUrl = clickTrackingUrl;
        this.impressionTrackingUrls = new ArrayList<>(impressionTrackingUrls);
        this.impressionData = impressionData;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ImpressionData getImpressionData() {
        return impressionData;
    }

    public String getClickTrackingUrl() {
        return clickTrackingUrl;
    }

    public List<String> getImpressionTrackingUrls() {
        return impressionTrackingUrls;
    }
}
