package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * What tapping a message notification does, by the stored gesture value: "0" opens the
 * conversation, "1" opens the quick reply pop-up, "2" opens the app's main screen.
 */
public final class DefaultFormatter extends LabeledOptionMap<String> {
    public DefaultFormatter() {
        put("0", R.string.define_actions_gesture_open_conversation);
        put("1", R.string.define_actions_button_quick_reply);
        put("2", R.string.define_actions_button_summary_open_app);
    }
}
