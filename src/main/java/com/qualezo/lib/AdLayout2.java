package com.qualezo.lib;

import android.content.Context;

/**
 * One ad source of the waterfall (moPubNative, amazonAds, flurryNative, ...): its settings as the
 * ad setup server sent them, and the request that loads one ad from it. AdTracker keeps the
 * enabled sources sorted by order; AdWaterfall tries them in that order.
 */
public interface AdLayout2 {
    /** Position of this source in the waterfall; lower comes first. */
    int getOrder();

    /** The provider name the server uses, e.g. "amazonAds". */
    String getName();

    /** True when the source has what it needs to request ads (ids, keys). */
    boolean isEnabled();

    /** True when the source's request starts with the first waterfall step (prefetch). */
    boolean loadsEagerly();

    /** How long a loaded ad of this source stays on display, in milliseconds. */
    long getTimeoutMillis();

    /** Creates the request that loads one ad of this source and reports to an AdListener. */
    Callback3 createRequest(Context context, AdHost host);
}
