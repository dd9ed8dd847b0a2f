// Stand-in for the Smaato SOMA SDK's NativeAd (com.smaato.soma is not served). It serves no ad:
// every load answers the listener with an ERROR banner on the main thread.
package com.smaato.soma.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

/**
 * The views given to the setters, from the title and text views to the rating bar, layout and
 * call-to-action button, are only stored and never filled, and the AdSettings ids are never sent.
 * The Smaato SDK instead requests a native ad with those ids and shows its content in the bound
 * views.
 */
public class NativeAd implements AdDownloaderInterface {
    /** Publisher and ad space ids of the request. */
    public static class AdSettings {
        private long publisherId;
        private long adspaceId;

        public void setPublisherId(long publisherId) {
            this.publisherId = publisherId;
        }

        public void setAdspaceId(long adspaceId) {
            this.adspaceId = adspaceId;
        }

        public long getPublisherId() {
            return publisherId;
        }

        public long getAdspaceId() {
            return adspaceId;
        }
    }

    private static final ReceivedBannerInterface NO_AD = new ReceivedBannerInterface() {
        @Override
        public BannerStatus getStatus() {
            return BannerStatus.ERROR;
        }

        @Override
        public String getErrorCode() {
            return "NO_AD_AVAILABLE";
        }

        @Override
        public String getErrorMessage() {
            return "No ad service in this build";
        }
    };

    private final Context context;
    private final AdSettings adSettings = new AdSettings();
    private AdListenerInterface adListener;
    private boolean destroyed;
    private Button ctaButton;
    private ImageView iconView;
    private ImageView mainImageView;
    private TextView textView;
    private TextView titleView;
    private RatingBar ratingBar;
    private RelativeLayout mainLayout;

    public NativeAd(Context context) {
        this.context = context;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdListener(AdListenerInterface adListener) {
        this.adListener = adListener;
    }

    public void asyncLoadNewBanner() {
        final AdListenerInterface target = adListener;
        if (target == null || destroyed) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    target.onReceiveAd(NativeAd.this, NO_AD);
                }
            }
        });
    }

    /** No ad is shown, so there is no impression to report. */
    public void registerImpression() {
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    public NativeAd setClickToActionButton(Button button) {
        ctaButton = button;
        return this;
    }

    public NativeAd setIconImageView(ImageView view) {
        iconView = view;
        return this;
    }

    public NativeAd setMainImageView(ImageView view) {
        mainImageView = view;
        return this;
    }

    public NativeAd setTextView(TextView view) {
        textView = view;
        return this;
    }

    public NativeAd setTitleView(TextView view) {
        titleView = view;
        return this;
    }

    public NativeAd setRatingBar(RatingBar bar) {
        ratingBar = bar;
        return this;
    }

    public NativeAd setMainLayout(RelativeLayout layout) {
        mainLayout = layout;
        return this;
    }
}
