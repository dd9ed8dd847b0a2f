package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Whether the keyboard's Enter key sends the message instead of starting a new line. */
public class SendingPreference extends BaseSwitchPreference {
    public SendingPreference(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().sendUsingEnterPref);
        setTitleRes(R.string.settings_send_using_enter_title);
        setSummaryRes(R.string.settings_send_using_enter_summary);
    }
}
