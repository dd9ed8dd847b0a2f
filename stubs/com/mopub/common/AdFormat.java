// Stand-in for the MoPub SDK's AdFormat (the served MoPub SDK is not used).
package com.mopub.common;

/** The kind of ad an ad unit asks for. */
public enum AdFormat {
    BANNER, INTERSTITIAL, NATIVE, REWARDED_VIDEO
}
