/*
 * Adapts a MoPub NativeAd, together with its NativeAdConfig and a prebuilt ViewWrapper, to
 * AdViewController. The same wrapper is returned for every request, and loadAd binds the
 * conversation-row holder views according to the config flags. destroy releases the native ad.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mopub.nativeads.NativeAd;

public class NativeAdItem implements AdViewController {
    public final NativeAd nativeAd;
    public final NativeAdConfig config;
    public final ViewWrapper viewWrapper;
    public boolean rendered;

    public NativeAdItem(NativeAdConfig config, NativeAd nativeAd, ViewWrapper viewWrapper) {
        this.config=config;
        this.nativeAd=nativeAd;
        this.viewWrapper=viewWrapper;
    }

    @Override
    public AdLayout2 getNativeAd() {
        return config;
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the config's trackingEnabled flag, not from any load state.
        return config.trackingEnabled;
    }

    @Override
    public ViewWrapper createRequest(ViewFactory context) {
        return viewWrapper;
    }

    /**
     * When retryOnError is true, scrolling is turned off and two lines are allowed; when it is
     * false, scrolling is on and only one line is allowed. cacheEnabled keeps the current body
     * text and otherwise clears it. The rendered flag limits the tracker call and the trailing
     * scroll to the first bind.
     */
    @Override
    public void loadAd(ViewWrapper viewWrapper) {
        ConversationRowHolder morphia=ConversationRowHolder.holderOf(viewWrapper);
        morphia.avatarIcon.setViewVisible(true);
        ImageView icon=morphia.contactPhoto;
        Drawable drawable=icon.getDrawable();
        icon.setImageDrawable(CircleDrawable.fromDrawable(drawable));

        /* Configure scrolling */
        boolean scrollingEnabled=!config.retryOnError;
        morphia.lastMessageScroller.setScrollingEnabled(scrollingEnabled);

        /* Set the # lines we support */
        int limit=config.retryOnError ? 2 : 1;
        morphia.setLineLimit(limit);

        morphia.setBodyText(config.cacheEnabled ? morphia.bodyText.getText() : "");
        morphia.adLabel.setOnClickListener(new AdLabelClickListener(morphia));

        if (!rendered) {
            rendered=true;
            AdTracker.getInstance().onAdRefreshed(config);
            if (config.cacheEnabled) {
                morphia.trailingScroller.startScrolling();
            }
        }
    }

    @Override
    public void loadAdWithOptions(ViewWrapper viewWrapper, FragmentBuilder sizer) {
        ConversationRowHolder morphia=ConversationRowHolder.holderOf(viewWrapper);
        morphia.bindViews(sizer);
    }

    @Override
    public void setListener(Callback callback) {
        // Reports ready at once, because the ad is already loaded when this object is built.
        callback.onAdViewReady(this);
    }

    @Override
    public ClickBehavior createAdView(float screenW, float screenH) {
        // The screen sizes are ignored; the same click behavior is always returned.
        return ClickBehavior.SDK_INTERNALLY_HANDLES_ROW_CLICK;
    }
}
