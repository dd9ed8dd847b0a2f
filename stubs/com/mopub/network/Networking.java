// Stand-in for the MoPub SDK's Networking (the served MoPub SDK is not used).
package com.mopub.network;

public class Networking {
    /** The scheme of the base URL ad HTML is loaded under: always secure. */
    public static String getBaseUrlScheme() {
        return "https";
    }
}
