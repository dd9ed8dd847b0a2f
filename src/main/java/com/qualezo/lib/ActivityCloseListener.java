/*
 * Bridges a CloseableLayout close event to the ad activity, so each onClose call finishes the
 * activity given at construction.
 */
package com.qualezo.lib;

import com.mopub.common.CloseableLayout;

public class ActivityCloseListener implements CloseableLayout.OnCloseListener {

    public final CloseableAdActivity activity;

    public ActivityCloseListener(CloseableAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
