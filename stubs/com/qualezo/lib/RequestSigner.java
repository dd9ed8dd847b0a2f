// Stand-in for the support-forum (UserVoice) request signer. This client holds no consumer key, so
// it signs nothing: it only names the forum user's access token, which is how the forum server
// (SupportServerStandIn here) tells who posts or votes.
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
