/*
 * Keeps a weak map from each returned view to its bound ad, so a recycled view has its old ad
 * cleared first. Views are tagged EMPTY or AD, and a recycled view is reused only when its tag
 * matches the kind needed; otherwise a new view is made.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.VisibleForTesting;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.NativeAd;

import java.util.WeakHashMap;

/**
 * Binds a native ad to a reusable view, or returns a hidden empty view
 * when the ad is missing or destroyed.
 */
public class NativeAdViews {

    /**
     * Weak keys let views that are no longer referenced drop out without an explicit remove.
     */
    public static final WeakHashMap<View, NativeAd> adByView;

    @VisibleForTesting
    enum ViewKind {EMPTY, AD}

    static {
        adByView = new WeakHashMap<>();
    }

    public static View renderAdView(View convertView, final ViewGroup parent, final Context
            context, final NativeAd nativeAd) {
        // The old ad is cleared before anything else, whether the view is then rebound to a new ad
        // or replaced.
        if (convertView != null) {
            final NativeAd old = adByView.get(convertView);
            if (old != null) {
                old.clear(convertView);
            }
        }

        if (nativeAd == null || nativeAd.isDestroyed()) {
            MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "NativeAd null or invalid. Returning empty view");
            if (convertView == null || !ViewKind.EMPTY.equals(convertView.getTag())) {
                convertView = new View(context);
                convertView.setTag(ViewKind.EMPTY);
                convertView.setVisibility(View.GONE);
            }
        } else {
            if (convertView == null || !ViewKind.AD.equals(convertView.getTag())) {
                convertView = nativeAd.createAdView(context, parent);
                convertView.setTag(ViewKind.AD);
            }

            // The map entry is set before prepare and renderAdView, so the next recycle of this
            // view clears this ad.
            adByView.put(convertView, nativeAd);
            nativeAd.prepare(convertView);
            nativeAd.renderAdView(convertView);
        }

        return convertView;
    }
}
