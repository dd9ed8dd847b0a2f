package com.qualezo.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a few native ads loaded ahead for an ad unit: each load that ends (see
 * {@link NativeAdListener2}) asks for the next until the cache is full, and a failed load is
 * retried after growing delays.
 */
public class NativeAdSource {
    /** Tells when the cache gets its first ad. */
    public interface AdSourceListener {
        void onAdsAvailable();
    }

    public static final int CACHE_LIMIT = 1;
    /** Waits before each retry, in milliseconds. */
    public static final int[] RETRY_DELAYS = {1000, 3000, 5000, 25000, 60000, 300000};

    public final List<TimestampedValue<NativeAd>> adCache = new ArrayList<>(CACHE_LIMIT);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable retryRunnable = () -> {
        retryInFlight = false;
        replenishCache();
    };
    public final MoPubNative nativeSource;
    public final RequestParameters requestParameters;
    public final AdSourceListener adSourceListener;
    public boolean requestInFlight;
    public boolean retryInFlight;
    public int sequenceNumber;
    public int retryAttempt;

    public NativeAdSource(Context context, String adUnitId, RequestParameters requestParameters,
                          AdSourceListener adSourceListener) {
        this.requestParameters = requestParameters;
        this.adSourceListener = adSourceListener;
        this.nativeSource = new MoPubNative(context, adUnitId, new NativeAdListener2(this));
    }

    public static MoPubNative getNativeSource(NativeAdSource source) {
        return source.nativeSource;
    }

    public static List<TimestampedValue<NativeAd>> getAdCache(NativeAdSource source) {
        return source.adCache;
    }

    public static AdSourceListener getAdSourceListener(NativeAdSource source) {
        return source.adSourceListener;
    }

    public static Handler getHandler(NativeAdSource source) {
        return source.handler;
    }

    public static Runnable getRetryRunnable(NativeAdSource source) {
        return source.retryRunnable;
    }

    /** Asks for one more ad unless one is being asked for, a retry waits, or the cache is full. */
    public void replenishCache() {
        if (!requestInFlight && !retryInFlight && adCache.size() < CACHE_LIMIT) {
            requestInFlight = true;
            nativeSource.makeRequest(requestParameters);
        }
    }

    public void resetRetry() {
        retryAttempt = 0;
    }

    public void advanceRetry() {
        if (retryAttempt < RETRY_DELAYS.length - 1) {
            retryAttempt++;
        }
    }

    public int retryDelayMillis() {
        return RETRY_DELAYS[retryAttempt];
    }
}
