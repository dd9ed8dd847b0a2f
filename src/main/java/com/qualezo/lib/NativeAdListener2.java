/*
 * A network listener that feeds a NativeAdSource. A successful load clears the in-flight flag,
 * bumps the sequence number, resets retry state, caches the ad with a timestamp and refills the
 * cache. A failure schedules a delayed retry until the retry delay table is exhausted.
 */
package com.qualezo.lib;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class NativeAdListener2 implements MoPubNative.MoPubNativeNetworkListener {
    public final NativeAdSource loader;

    public NativeAdListener2(NativeAdSource nativeAdLoader) {
        this.loader = nativeAdLoader;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // When getNativeSource returns null, the loaded ad is ignored and no loader state changes.
        if (NativeAdSource.getNativeSource(this.loader) != null) {
            NativeAdSource nativeAdLoader = this.loader;
            nativeAdLoader.requestInFlight = false;
            nativeAdLoader.sequenceNumber++;
            nativeAdLoader.resetRetry();
            NativeAdSource.getAdCache(nativeAdLoader).add(new TimestampedValue(nativeAd));
            // The listener hears only when the cache goes from empty to one ad, not on every load.
            if (NativeAdSource.getAdCache(nativeAdLoader).size() == 1 && NativeAdSource.getAdSourceListener(nativeAdLoader) != null) {
                NativeAdSource.getAdSourceListener(nativeAdLoader).onAdsAvailable();
            }
            nativeAdLoader.replenishCache();
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        NativeAdSource nativeAdLoader = this.loader;
        nativeAdLoader.requestInFlight = false;
        // Retries while retryAttempt is below the last index of RETRY_DELAYS. For example, with 4
        // delays, attempts 0 to 2 advance and retry, and attempt 3 resets and stops.
        if (nativeAdLoader.retryAttempt < NativeAdSource.RETRY_DELAYS.length - 1) {
            nativeAdLoader.advanceRetry();
            nativeAdLoader.retryInFlight = true;
            NativeAdSource.getHandler(this.loader).postDelayed(NativeAdSource.getRetryRunnable(this.loader), this.loader.retryDelayMillis());
            return;
        }
        this.loader.resetRetry();
    }
}
