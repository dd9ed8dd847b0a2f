// Stand-in for the MoPub SDK's VastVideoProgressBarWidget (the served MoPub SDK is not used).
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/** The bar showing how far the VAST video has played. */
public class VastVideoProgressBarWidget extends ProgressBar {
    /** Where the skip point lies, in milliseconds. */
    public int skipOffsetMillis;

    public VastVideoProgressBarWidget(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void calibrateAndMakeVisible(int duration, int skipOffsetMillis) {
        setMax(duration);
        this.skipOffsetMillis = skipOffsetMillis;
        setVisibility(View.VISIBLE);
    }
}
