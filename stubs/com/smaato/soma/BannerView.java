// Stand-in for the Smaato SOMA SDK's BannerView (com.smaato.soma is not served). Serves no ad:
// every load answers the listener with an ERROR banner on the main thread.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.nativead.NativeAd;

/**
 * The publisher and ad space ids set through getAdSettings are kept but never used here, unlike
 * the Smaato SDK, whose banner sends them with its ad request.
 */
public class BannerView extends FrameLayout implements AdDownloaderInterface {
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

    private final NativeAd.AdSettings adSettings = new NativeAd.AdSettings();
    private AdListenerInterface adListener;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    /** Publisher and ad space ids of the request. */
    public NativeAd.AdSettings getAdSettings() {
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
                    target.onReceiveAd(BannerView.this, NO_AD);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        removeAllViews();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
