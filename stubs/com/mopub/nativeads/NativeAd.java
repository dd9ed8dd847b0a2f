// Stand-in for the MoPub SDK's NativeAd (the served MoPub SDK is not used). Ties a network ad to
// its renderer; never created by the stand-in's loader, which serves no ad.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.mopub.network.AdResponse;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final Context context;
    private final AdResponse adResponse;
    private final String adUnitId;
    private final BaseNativeAd baseNativeAd;
    private final MoPubAdRenderer renderer;
    private MoPubNativeEventListener eventListener;
    private boolean destroyed;

    public NativeAd(Context context, AdResponse adResponse, String adUnitId, BaseNativeAd baseNativeAd,
            MoPubAdRenderer renderer) {
        this.context = context.getApplicationContext();
        this.adResponse = adResponse;
        this.adUnitId = adUnitId;
        this.baseNativeAd = baseNativeAd;
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        // Stored only, as nothing here records impressions or clicks; MoPub's NativeAd fires its
        // trackers and tells this listener.
        eventListener = listener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }

    public void prepare(View view) {
        if (!destroyed) {
            baseNativeAd.prepare(view);
        }
    }

    public void clear(View view) {
        if (!destroyed) {
            baseNativeAd.clear(view);
        }
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        baseNativeAd.destroy();
        eventListener = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
