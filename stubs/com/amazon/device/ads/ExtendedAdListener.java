// Stand-in for the Amazon Mobile Ads SDK's ExtendedAdListener (com.amazon.device.ads is not served).
package com.amazon.device.ads;

import android.graphics.Rect;

public interface ExtendedAdListener {
    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);

    void onAdExpired(Ad ad);

    void onAdResized(Ad ad, Rect rect);

    void onAdDismissed(Ad ad);
}
