// Stand-in for the InMobi SDK's SdkContext (not in the served inmobi-ads 7.2.7, which is
// obfuscated): the application context the SDK was started with.
package com.inmobi.commons.sdk;

import android.content.Context;

public final class SdkContext {
    /** Set when the SDK starts; null before that. */
    public static volatile Context appContext;

    private SdkContext() {
    }
}
