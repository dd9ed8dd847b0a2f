// Stand-in for the MoPub SDK's MraidBanner (the served MoPub SDK is not used).
package com.mopub.mraid;

import com.mopub.common.ExternalViewabilitySessionManager;

public class MraidBanner {
    private ExternalViewabilitySessionManager viewabilityManager;
    private final boolean deferred;

    public MraidBanner(boolean deferred) {
        this.deferred = deferred;
    }

    public static void a(MraidBanner banner, ExternalViewabilitySessionManager manager) {
        banner.viewabilityManager = manager;
    }

    public static ExternalViewabilitySessionManager b(MraidBanner banner) {
        return banner.viewabilityManager;
    }

    /** Whether the display session starts deferred. */
    public static boolean c(MraidBanner banner) {
        return banner.deferred;
    }
}
