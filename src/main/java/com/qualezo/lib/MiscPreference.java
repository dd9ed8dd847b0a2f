/*
 * A switch on the preference screen that reads and writes the shared smartReplyPref, with the
 * smart reply title and summary.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Whether replies are suggested for received messages. */
public class MiscPreference extends BaseSwitchPreference {
    public MiscPreference(PreferenceScreen screen) {
        // Reads AppPreferences.getInstance(), so that instance must exist before the screen builds
        // this switch.
        super(screen, AppPreferences.getInstance().smartReplyPref);
        setTitleRes(R.string.settings_smart_reply_title);
        setSummaryRes(R.string.settings_smart_reply_summary);
    }
}
