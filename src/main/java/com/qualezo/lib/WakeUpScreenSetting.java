/*
 * Dialog for choosing the wake-up-screen setting: the base selector gets the setting's key and the
 * preference's summary formatter, and the title is set once the activity exists.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

/** Chooses whether a new message's notification wakes up the screen. */
public class WakeUpScreenSetting extends ValueSelectorDialog<String> {
    public WakeUpScreenSetting() {
        super(SettingKeys.Keys.wakeUpScreen, WakeUpScreenPreference.summaryFormatter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.notificationstyle_prompt_wakeUpScreen);
    }
}
