package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

/**
 * Passes one native network's result on to {@link #nativeListener} at most once. If neither
 * result arrives within the timeout, {@link NativeAdTimeoutRunnable} fails the load.
 */
public class NativeEventAdapter implements CustomEventNative.CustomEventNativeListener {
    public final CustomEventNative.CustomEventNativeListener nativeListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeout = new NativeAdTimeoutRunnable(this);
    public boolean completed;

    public NativeEventAdapter(CustomEventNative.CustomEventNativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public final void startTimeout(long timeoutMs) {
        handler.postDelayed(timeout, timeoutMs);
    }

    /** Stops the timeout; later results are dropped. */
    public final void invalidate() {
        completed = true;
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onNativeAdLoaded(BaseNativeAd nativeAd) {
        if (completed) {
            return;
        }
        invalidate();
        nativeListener.onNativeAdLoaded(nativeAd);
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode errorCode) {
        if (completed) {
            return;
        }
        invalidate();
        nativeListener.onNativeAdFailed(errorCode);
    }
}
