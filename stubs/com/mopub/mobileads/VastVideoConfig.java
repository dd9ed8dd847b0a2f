// Stand-in for the MoPub SDK's VastVideoConfig (the served MoPub SDK is not used).
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.network.TrackingRequest;

import java.util.ArrayList;
import java.util.List;

public class VastVideoConfig {
    private String privacyInformationIconClickthroughUrl;
    private String networkMediaFileUrl;
    private String diskMediaFileUrl;
    private String dspCreativeId;
    private boolean rewardedVideo;
    /** Where the video may be skipped, in milliseconds; null for no skip point. */
    private Integer skipOffsetMillis;
    private final List<VastTracker> closeTrackers = new ArrayList<>();

    public String getPrivacyInformationIconClickthroughUrl() {
        return privacyInformationIconClickthroughUrl;
    }

    public void setPrivacyInformationIconClickthroughUrl(String url) {
        privacyInformationIconClickthroughUrl = url;
    }

    public String getNetworkMediaFileUrl() {
        return networkMediaFileUrl;
    }

    public void setNetworkMediaFileUrl(String url) {
        networkMediaFileUrl = url;
    }

    public String getDiskMediaFileUrl() {
        return diskMediaFileUrl;
    }

    public void setDiskMediaFileUrl(String url) {
        diskMediaFileUrl = url;
    }

    public String getDspCreativeId() {
        return dspCreativeId;
    }

    public boolean isRewardedVideo() {
        return rewardedVideo;
    }

    /** The skip point, no later than the end of the video; null when there is none. */
    public Integer getSkipOffsetMillis(int videoDuration) {
        return skipOffsetMillis == null ? null : Math.min(skipOffsetMillis, videoDuration);
    }

    /** The video was closed at the given position: its close trackers fire. */
    public void handleClose(Context context, int contentPlayHead) {
        TrackingRequest.makeVastTrackingHttpRequest(closeTrackers, null, contentPlayHead, networkMediaFileUrl, context);
    }
}
