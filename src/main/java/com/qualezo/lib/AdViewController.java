/*
 * Declares what an ad view controller must support: setup with a Context, a ready callback,
 * loading an ad with or without request parameters, a readiness check and teardown.
 */
package com.qualezo.lib;

import android.content.Context;

public interface AdViewController {
    void initialize(final Context context);

    void setListener(final Callback callback);

    void loadAd(final ViewWrapper view);

    void loadAdWithOptions(final ViewWrapper adView,
                           final FragmentBuilder requestParameters);

    void destroy();

    boolean isReady();

    ClickBehavior createAdView(float f, float f2);

    AdLayout2 getNativeAd();

    ViewWrapper createRequest(ViewFactory factory);

    interface Callback {
        void onAdViewReady(final AdViewController controller);
    }
}
