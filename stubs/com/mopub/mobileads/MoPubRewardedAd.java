// Stand-in for the MoPub SDK's MoPubRewardedAd (the served MoPub SDK is not used).
package com.mopub.mobileads;

public class MoPubRewardedAd {
    /** Told about the rewarded ad shown as an interstitial. */
    public interface MoPubRewardedAdListener {
        void onInterstitialFailed(MoPubErrorCode errorCode);
    }
}
