/*
 * Updates an ImpressionTracker's entries after each visibility pass, then calls tracker.a().
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.common.VisibilityTracker;
import com.mopub.nativeads.ImpressionInterface;
import com.mopub.nativeads.ImpressionTracker;

import java.util.List;

public class ImpressionVisibilityListener implements VisibilityTracker.VisibilityTrackerListener {

    public final ImpressionTracker tracker;

    public ImpressionVisibilityListener(ImpressionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onVisibilityChanged(final List<View> visibleViews, final List<View> invisibleViews) {
        for (final View view : visibleViews) {
            final ImpressionInterface impressionInterface = tracker.b.get(view);
            // A visible view with no entry in tracker.b is dropped from the tracker altogether.
            if (impressionInterface == null) {
                tracker.removeView(view);
                continue;
            }
            final TimestampedValue<ImpressionInterface> prevView = tracker.c.get(view);
            // A new TimestampedValue is stored only for a new or changed impression, so an
            // existing entry for the same impression is kept as it was.
            if (prevView == null || !impressionInterface.equals(prevView.value)) {
                tracker.c.put(view, new TimestampedValue<ImpressionInterface>(impressionInterface));
            }
        }
        for (final View view : invisibleViews) {
            // Views that went invisible lose their tracker.c entry.
            tracker.c.remove(view);
        }
        tracker.a();
    }
}
