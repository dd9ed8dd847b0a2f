// Stand-in for the MoPub SDK's ExternalViewabilitySession (the served MoPub SDK is not used).
package com.mopub.common;

public interface ExternalViewabilitySession {
    enum VideoEvent {
        AD_LOADED, AD_STARTED, AD_STOPPED, AD_PAUSED, AD_PLAYING, AD_SKIPPED, AD_IMPRESSED, AD_CLICK_THRU,
        AD_VIDEO_FIRST_QUARTILE, AD_VIDEO_MIDPOINT, AD_VIDEO_THIRD_QUARTILE, AD_COMPLETE, RECORD_AD_ERROR
    }
}
