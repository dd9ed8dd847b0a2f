/*
 * Dialog that picks the showFloatification setting from its listed values. The explanatory message
 * is added only when hasLollipop returns false.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class NotificationFloatPreference extends ValueSelectorDialog<Integer> {
  public NotificationFloatPreference() {
    super(SettingKeys.instance.showFloatification, NotificationStyleKeys.showFloatificationValues);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setTitleResource(R.string.notificationstyle_prompt_showfloatification_unlocked);
    if (!ChoicePreference2.hasLollipop()) {
      setMessageResource(R.string.notificationstyle_prompt_showfloatification_unlocked_blurb);
    }
  }
}
