/*
 * Dialog for choosing how many times a notification repeats, tied to the repeats setting and its
 * formatter, with its title set after creation.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class RepeatsPreference extends ValueSelectorDialog<Integer> {
  public RepeatsPreference() {
    super(SettingKeys.Keys.repeats, NotificationRepeatsItem.formatter);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitleResource(R.string.notification_prompt_repeats);
  }
}
