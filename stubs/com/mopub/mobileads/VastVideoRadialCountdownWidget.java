// Stand-in for the MoPub SDK's VastVideoRadialCountdownWidget (the served MoPub SDK is not used).
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/** Counts down to the moment the VAST video may be skipped. */
public class VastVideoRadialCountdownWidget extends ProgressBar {
    public VastVideoRadialCountdownWidget(Context context) {
        super(context);
        setIndeterminate(false);
    }

    public void calibrateAndMakeVisible(int initialCountdownMillis) {
        setMax(initialCountdownMillis);
        setVisibility(View.VISIBLE);
    }
}
