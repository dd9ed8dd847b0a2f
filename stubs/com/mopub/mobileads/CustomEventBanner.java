// Stand-in for the MoPub SDK's CustomEventBanner (the served MoPub SDK is not used).
package com.mopub.mobileads;

public abstract class CustomEventBanner {
    /** Tells the network's banner that its impression counted. */
    public abstract void c();
}
