// Stand-in for the MoPub SDK's Constants (the served MoPub SDK is not used).
package com.mopub.common;

public class Constants {
    /** The host ad HTML is loaded under; no ad server is reachable, so it names this machine. */
    public static final String HOST = "localhost";
}
