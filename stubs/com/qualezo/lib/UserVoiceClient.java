// Stand-in for the support-forum (UserVoice) client that the support screens sign in with: it reports
// its version and hands out the request signer that names the signed-in user's access token.
package com.qualezo.lib;

import android.os.Handler;

public class UserVoiceClient {
    public static final UserVoiceClient instance = new UserVoiceClient();

    /** The background handler of the open support screen (which quits it when it goes); null before. */
    public Handler handler;

    public String getVersion() {
        return "1.0";
    }

    private final RequestSigner signer = new RequestSigner();

    public RequestSigner getRequestSigner() {
        return signer;
    }
}
