// Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer (the served MoPub SDK is not used).
// Inflates the binder's layout; no ad content exists to fill in.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer<BaseNativeAd> {
    public final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd ad) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd != null;
    }
}
