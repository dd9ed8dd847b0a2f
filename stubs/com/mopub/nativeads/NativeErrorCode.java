// Stand-in for the MoPub SDK's NativeErrorCode (the served MoPub SDK is not used).
package com.mopub.nativeads;

/**
 * The SDK's enum has many more error codes; this stub keeps only these four.
 */
public enum NativeErrorCode {
    NETWORK_NO_FILL(3, "No ads found."),
    NETWORK_TIMEOUT(4, "Third-party network failed to respond in a timely manner."),
    NATIVE_RENDERER_CONFIGURATION_ERROR(5, "A required renderer was not registered for the CustomEventNative."),
    UNSPECIFIED(10000, "Unspecified error occurred.");

    private final int intCode;
    private final String message;

    NativeErrorCode(int intCode, String message) {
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
