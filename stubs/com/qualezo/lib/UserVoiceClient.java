// Stand-in for the support-forum (UserVoice) client that the support screens sign in with: a
// sign-in service, not rebuilt here. It reports its version and has no request signer, so requests
// go out unsigned and the user is never signed in.
package com.qualezo.lib;

import android.os.Handler;

public class UserVoiceClient {
    public static final UserVoiceClient instance = new UserVoiceClient();

    /** The background handler of the open support screen (which quits it when it goes); null before. */
    public Handler handler;

    public String getVersion() {
        return "1.0";
    }

    /** No signer: this stand-in holds no consumer key, so nothing is signed. */
    public RequestSigner getRequestSigner() {
        return null;
    }
}
