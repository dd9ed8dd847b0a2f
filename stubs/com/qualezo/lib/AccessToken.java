// Stand-in for the support-forum (UserVoice) access token: a sign-in service, not rebuilt here.
package com.qualezo.lib;

public class AccessToken {
    public String key;
    public String secret;
}
