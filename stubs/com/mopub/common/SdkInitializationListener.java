// Stand-in for the MoPub SDK's SdkInitializationListener (the served MoPub SDK is not used; see packages.md).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
