// Stand-in for the MoPub SDK's CustomEventBannerAdapter (the served MoPub SDK is not used).
// Forwards a banner failure to the view's listener once, then is invalid.
package com.mopub.mobileads;

public class CustomEventBannerAdapter {
    public final MoPubView b;
    public CustomEventBanner d;
    private final MoPubView.BannerAdListener listener;
    private boolean invalidated;

    public CustomEventBannerAdapter(MoPubView view, CustomEventBanner banner, MoPubView.BannerAdListener listener) {
        this.b = view;
        this.d = banner;
        this.listener = listener;
    }

    public void onBannerFailed(MoPubErrorCode errorCode) {
        if (!invalidated && listener != null) {
            listener.onBannerFailed(b, errorCode == null ? MoPubErrorCode.UNSPECIFIED : errorCode);
        }
    }

    public void invalidate() {
        invalidated = true;
        d = null;
    }

    public boolean isInvalidated() {
        return invalidated;
    }
}
