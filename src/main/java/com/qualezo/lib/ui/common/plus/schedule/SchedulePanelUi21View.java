/*
 * Lays out a schedule panel and, when its content would be taller than the height offered, hides
 * the time and date labels and re-anchors their fields to save space. In landscape both labels are
 * hidden at once. In portrait the time label goes first, and the date label follows only if a
 * fresh measure still needs at least 90% of the offered height. The measuring flag stops this
 * logic from running again if the nested measure re-enters onMeasure.
 */
package com.qualezo.lib.ui.common.plus.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.StreamUtils;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.util.ViewUtil;

public class SchedulePanelUi21View extends BaseLinearLayout {
    /**
     * True only while the fit check runs, so a nested onMeasure call skips straight to the normal
     * measure.
     */
    public boolean measuring;

    public SchedulePanelUi21View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!measuring) {
            measuring = true;
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
            int neededHeight = ViewUtil.measureHeightExactly((ViewWrapper) this, availableWidth);
            int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Example: 500 px needed with 400 px offered triggers the hiding. This method never
            // makes the labels visible again, so they stay hidden on later passes.
            if (neededHeight > availableHeight) {
                if (StreamUtils.isLandscape(getContext())) {
                    View timeLabel = findViewById(R.id.schedule_time_label);
                    ViewUtil.setVisible(timeLabel, false);
                    View timeField = findViewById(R.id.schedule_time_field);
                    Logger2.addRule(timeField, 3, R.id.schedule_title);
                    View dateLabel = findViewById(R.id.schedule_date_label);
                    ViewUtil.setVisible(dateLabel, false);
                    View dateField = findViewById(R.id.schedule_date_field);
                    Logger2.addRule(dateField, 3, R.id.schedule_title);
                }
                else {
                    View timeLabel = findViewById(R.id.schedule_time_label);
                    ViewUtil.setVisible(timeLabel, false);
                    View timeField = findViewById(R.id.schedule_time_field);
                    Logger2.addRule(timeField, 3, R.id.schedule_date_field);

                    // Re-measure after hiding the time label
                    float ratio = ViewUtil.measureHeightExactly((ViewWrapper) this, availableWidth) / (float) availableHeight;
                    // With 400 px offered, a re-measured 360 px gives a ratio of 0.9 and the date
                    // label is hidden too, while 359 px keeps it.
                    if (ratio >= (.9f)) {
                        View dateLabel = findViewById(R.id.schedule_date_label);
                        ViewUtil.setVisible(dateLabel, false);
                        View dateField = findViewById(R.id.schedule_date_field);
                        Logger2.addRule(dateField, 3, R.id.schedule_title);
                    }
                }
            }
            measuring = false;
        }
        // The real measure runs on every pass, after any visibility changes, so it sees the final
        // layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
