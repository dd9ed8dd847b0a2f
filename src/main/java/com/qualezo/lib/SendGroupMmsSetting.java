/*
 * Dialog for choosing the boolean send-group-MMS setting; it binds the SEND_GROUP_MMS key to its
 * preference factory and sets the title once the activity exists.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class SendGroupMmsSetting extends ValueSelectorDialog<Boolean> {
  public SendGroupMmsSetting() {
    super(SettingKeys.Setting.SEND_GROUP_MMS, GroupMmsPreference.booleanPreferenceFactory);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitleResource(R.string.settings_send_group_message_as_mms_title);
  }
}
