// Stand-in for the MoPub SDK's NativeClickHandler (the served MoPub SDK is not used).
package com.mopub.nativeads;

public class NativeClickHandler {
    /** True while a click is being handled, so a second click is ignored. */
    public boolean c;
}
