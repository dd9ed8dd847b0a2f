/*
 * Switch preference backed by AppPreferences' SMS character counter setting, with its title and
 * summary taken from string resources.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class CharacterCounterPreference extends BaseSwitchPreference implements ResultListener2 {
  public CharacterCounterPreference(PreferenceScreen screen) {
    super(screen, AppPreferences.getInstance().smsCharCounterPref);
    setTitleRes(R.string.settings_show_sms_character_counter_title);
    setSummaryRes(R.string.settings_show_sms_character_counter_summary);
  }
}
