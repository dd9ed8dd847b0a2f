// Stand-in for the MoPub SDK's ImpressionInterface (the served MoPub SDK is not used).
package com.mopub.nativeads;

public interface ImpressionInterface {
    void recordImpression(android.view.View view);

    boolean isImpressionRecorded();

    void setImpressionRecorded();
}
