// Stand-in for the support-forum (UserVoice) request signer: a sign-in service, not rebuilt here.
// It only names the token it would sign with.
package com.qualezo.lib;

import java.net.HttpURLConnection;

public class RequestSigner {
    public static class MessageSigner {
        public String tokenSecret;
    }

    public String token;
    public final MessageSigner messageSigner = new MessageSigner();

    public void sign(HttpURLConnection connection) {
        if (token != null) {
            connection.setRequestProperty("Authorization", "OAuth oauth_token=\"" + token + "\"");
        }
    }
}
