/*
 * A checkbox preference for the Pebble notification setting that checks the setting's conflict
 * state first. With a conflict, bindView leaves the switch unchecked and calls
 * setViewVisible(false), and the summary shows settings_conflict. Otherwise the switch mirrors the
 * stored Boolean, and the summary is the notifyPebble summary when the setting is on and resource
 * 0 when it is off.
 */
package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseSwitch;

public class PebbleNotifyPreference extends CheckboxPreference {
    public PebbleNotifyPreference(PreferenceScreen parent, RecordList recordList) {
        super(parent, recordList, SettingKeys.Setting.NOTIFY_PEBBLE, R.string.notificationstyle_prompt_notifyPebble, 0, 0);
    }

    @Override // com.qualezo.lib.BasePreference
    public void bindView(View view) {
        BaseSwitch switchView = (BaseSwitch) view.findViewById(com.facebook.R.drawable.messenger_bubble_small_blue);
        switchView.setChecked(!((BooleanSetting) this.setting).hasConflict() && ((Boolean) ((BooleanSetting) this.setting).get()).booleanValue());
        switchView.setClickable(false);
        switchView.setViewVisible(!((BooleanSetting) this.setting).hasConflict() ? true : false);
        BaseSwitch switchView2 = (BaseSwitch) view.findViewById(com.facebook.R.drawable.messenger_bubble_small_blue);
        // A disabled preference always shows unchecked, which overrides the state set above.
        if (!this.enabled) {
            switchView2.setChecked(false);
        }
    }

    @Override // com.qualezo.lib.BasePreference
    public void updateSummary() {
        setSummary(((BooleanSetting) this.setting).hasConflict() ? R.string.settings_conflict
                : ((Boolean) ((BooleanSetting) this.setting).get()).booleanValue() ? R.string.notificationstyle_prompt_notifyPebble_summary : 0);
    }
}
