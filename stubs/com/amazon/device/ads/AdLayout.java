// Stand-in for the Amazon Mobile Ads SDK's AdLayout (com.amazon.device.ads is not served).
// It serves no ad: every load reports NO_FILL to the listener on the main thread.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private final AdSize adSize;
    private ExtendedAdListener listener;
    private int timeout;
    private boolean autoShow = true;
    private boolean destroyed;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(ExtendedAdListener listener) {
        this.listener = listener;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void disableAutoShow() {
        autoShow = false;
    }

    /** Reports NO_FILL; returns false because no request goes out. */
    public boolean loadAd() {
        if (destroyed || listener == null) {
            return false;
        }
        final ExtendedAdListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    target.onAdFailedToLoad(AdLayout.this,
                            new AdError(AdError.ErrorCode.NO_FILL, "No ad service in this build"));
                }
            }
        });
        return false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
