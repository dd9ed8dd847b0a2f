// Stand-in for the MoPub SDK's VastVideoConfig (the served MoPub SDK is not used; see packages.md).
package com.mopub.mobileads;

public class VastVideoConfig {
    private String privacyInformationIconClickthroughUrl;

    public String getPrivacyInformationIconClickthroughUrl() {
        return privacyInformationIconClickthroughUrl;
    }

    public void setPrivacyInformationIconClickthroughUrl(String url) {
        privacyInformationIconClickthroughUrl = url;
    }
}
