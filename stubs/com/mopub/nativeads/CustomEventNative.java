// Stand-in for the MoPub SDK's CustomEventNative (the served MoPub SDK is not used).
package com.mopub.nativeads;

public abstract class CustomEventNative {
    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }
}
