// Stand-in for the MoPub SDK's RewardedVideoCompletionRequestHandler (the served MoPub SDK is not
// used). The completion URL cannot be reached; each attempt is counted and retries stop after the
// limit.
package com.mopub.mobileads;

public class RewardedVideoCompletionRequestHandler {
    public static final int MAX_RETRIES = 17;

    private final String url;
    private int retries;

    public RewardedVideoCompletionRequestHandler(String url) {
        this.url = url;
    }

    /** Makes the next attempt; returns false once the retries are used up. */
    public boolean a() {
        if (url == null || retries >= MAX_RETRIES) {
            return false;
        }
        retries++;
        return true;
    }

    public int getRetries() {
        return retries;
    }
}
