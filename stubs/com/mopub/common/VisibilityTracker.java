// Stand-in for the MoPub SDK's VisibilityTracker (the served MoPub SDK is not used).
package com.mopub.common;

import android.view.View;
import java.util.List;

public class VisibilityTracker {
    public interface VisibilityTrackerListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }
}
