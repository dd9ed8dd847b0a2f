// Stand-in for the MoPub SDK's SdkInitializationListener (the served MoPub SDK is not used).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
