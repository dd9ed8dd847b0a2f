package com.qualezo.lib;

/**
 * Receives the outcome of one ad source's request: AdWaterfall, which every request created by
 * AdLayout2.createRequest reports to.
 */
public interface AdListener {
    /** A source has an ad ready to show. */
    void onAdLoaded(AdViewController result);

    /** A source could not load an ad. */
    void onNetworkFailed(AdLayout2 network);
}
