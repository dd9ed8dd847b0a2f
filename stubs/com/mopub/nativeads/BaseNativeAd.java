// Stand-in for the MoPub SDK's BaseNativeAd (the served MoPub SDK is not used).
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();
}
