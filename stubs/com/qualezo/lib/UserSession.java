// Stand-in for the support-forum (UserVoice) session: the forum user signed in with their e-mail and
// name (SupportAuthClient sets them) and their access token; null until then.
package com.qualezo.lib;

public class UserSession {
    public static final UserSession instance = new UserSession();

    public String user;
    public AccessToken accessToken;
}
