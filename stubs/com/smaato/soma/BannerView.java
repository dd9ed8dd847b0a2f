// Stand-in for the Smaato SOMA SDK's BannerView (com.smaato.soma is not served). Serves no ad.
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
