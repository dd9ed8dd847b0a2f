package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Checkbox row of the notification gestures: whether swiping a pop-up (floating) message to the
 * right marks its conversation as read.
 */
public class GesturesPreference extends CheckboxPreference {
    public GesturesPreference(PreferenceScreen screen, RecordList settings) {
        super(screen, settings, SettingKeys.instance.swipeToReadPref, R.string.define_actions_gesture_swipe_to_read,
                R.string.define_actions_gesture_swipe_to_read_hint, R.string.settings_conflict);
    }
}
