// Stand-in for the support-forum (UserVoice) session: a sign-in service, not rebuilt here. Nobody
// signs in, so the user and the access token stay null.
package com.qualezo.lib;

public class UserSession {
    public static final UserSession instance = new UserSession();

    public String user;
    public AccessToken accessToken;
}
