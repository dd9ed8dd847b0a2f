/*
 * Maps each of the three ChoicePreference2 modes to the string resource holding its heads-up
 * notification style value.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class HeadsUpStyleMap extends LabeledOptionMap<String> {
  public HeadsUpStyleMap() {
    put(ChoicePreference2.modeDisabled, R.string.notificationstyle_headsup_style_value_android);
    put(ChoicePreference2.modeEnabled, R.string.notificationstyle_headsup_style_value_textra);
    put(ChoicePreference2.modeAuto, R.string.notificationstyle_headsup_style_value_none);
  }
}
