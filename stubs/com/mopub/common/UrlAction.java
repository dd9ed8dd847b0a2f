// Stand-in for the MoPub SDK's UrlAction (the served MoPub SDK is not used).
package com.mopub.common;

public enum UrlAction {
    IGNORE_ABOUT_SCHEME,
    OPEN_NATIVE_BROWSER,
    OPEN_IN_APP_BROWSER,
    NOOP
}
