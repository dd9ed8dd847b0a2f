package com.qualezo.lib;

/**
 * What a client asks of the sign-in that comes with its connection: an offline access code, an
 * id token, both for the named server client.
 */
public final class ExtraSettings {
    /** No offline access, no id token. */
    public static final ExtraSettings DEFAULT = new ExtraSettings(false, false, null, false);

    public final boolean offlineAccessRequested;
    public final boolean idTokenRequested;
    public final String serverClientId;
    public final boolean forceCodeForRefreshToken;

    public ExtraSettings(boolean offlineAccessRequested, boolean idTokenRequested, String serverClientId, boolean forceCodeForRefreshToken) {
        this.offlineAccessRequested = offlineAccessRequested;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
    }
}
