/*
 * Holds an optional send time and shows or hides the view to match whether one is set. A time
 * already in the past is cleared.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.qualezo.lib.ui.common.base.BaseImageView;

import java.util.Calendar;

public class ScheduleSendController {
    public Calendar scheduledTime;
    public BaseImageView view;

    public ScheduleSendController(BaseImageView view) {
        this.view = view;
    }

    public boolean hasScheduledTime() {
        return scheduledTime != null;
    }

    public void setScheduledTime(Calendar calendar) {
        // Any calendar before the current time becomes null, so an expired schedule hides the view
        // instead of being kept.
        this.scheduledTime = calendar != null && calendar.before(CommonUtils2.getCalendar()) ? null : calendar;
        view.setViewVisibleAnimated(hasScheduledTime());
    }

    public void restoreState(Bundle bundle) {
        // The stored value is epoch millis. When the key is absent nothing changes, and a restored
        // time that has since passed is dropped by setScheduledTime.
        if (bundle.containsKey("whenToSend")) {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(bundle.getLong("whenToSend"));
            setScheduledTime(instance);
        }
    }
}
