/*
 * Switch row bound to the play-sent-sound preference; on result it toggles the value, then calls
 * playSentSound with the new on state.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class SentSoundSetting extends BaseSwitchPreference {
    public SentSoundSetting(PreferenceScreen preferenceScreen) {
        super(preferenceScreen, AppPreferences.getInstance().playSentSoundPref);
        setTitle(R.string.settings_play_sent_sound_title);
    }

    @Override
    public void onResult(BasePreference basePreference) {
        preference.toggle();
        SoundPlayer2.getInstance().playSentSound(preference.isOn());
    }
}
