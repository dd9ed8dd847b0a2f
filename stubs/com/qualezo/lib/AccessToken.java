// Stand-in for the support-forum (UserVoice) access token that the forum's e-mail sign-in hands out.
package com.qualezo.lib;

public class AccessToken {
    public String key;
    public String secret;
}
