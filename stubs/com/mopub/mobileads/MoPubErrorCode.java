// Stand-in for the MoPub SDK's MoPubErrorCode (the served MoPub SDK is not used).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(3, "No ads found."),
    NETWORK_TIMEOUT(4, "Third-party network failed to respond in a timely manner."),
    EXPIRED(9, "Ad expired since it was not shown within 4 hours."),
    UNSPECIFIED(10000, "Unspecified error.");

    private final int intCode;
    private final String message;

    MoPubErrorCode(int intCode, String message) {
        this.intCode = intCode;
        this.message = message;
    }

    public int getIntCode() {
        return intCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
