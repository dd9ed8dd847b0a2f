// Stand-in for the MoPub SDK's AdvertisingId (the served MoPub SDK is not used).
package com.mopub.common.privacy;

/** The identifier ads are tracked by, and whether the user asked not to be tracked. */
public class AdvertisingId {
    public final String advertisingId;
    public final boolean doNotTrack;

    public AdvertisingId(String advertisingId, boolean doNotTrack) {
        this.advertisingId = advertisingId;
        this.doNotTrack = doNotTrack;
    }

    public boolean isDoNotTrack() {
        return doNotTrack;
    }
}
