/*
 * Settings row for sending group messages as MMS, backed by a boolean setting built from the
 * record list's matching fields. Clicking the row opens the SendGroupMmsSetting dialog on the
 * screen. updateSummary picks the summary from the setting's value, any conflict, the phone
 * numbers reported for the SIM slots and the sendAsMms flag. Once bindView has inflated the value
 * view, updateSummary also shows the value there.
 */
package com.qualezo.lib;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class GroupMmsPreference extends BasePreference<BooleanSetting<Boolean>> implements ResultListener2 {
    public boolean sendAsMms;
    public TextView valueView;

    public static final LabeledOptionMap<Boolean> booleanPreferenceFactory = new BooleanLabelMap();

    public GroupMmsPreference(PreferenceScreen screen, RecordList recordList, boolean sendAsMms) {
        super(screen, new BooleanSetting<>(recordList.getMatchingFields(SettingKeys.Setting.SEND_GROUP_MMS)));
        this.sendAsMms = sendAsMms;
        setTitleRes(R.string.settings_send_group_message_as_mms_title);
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference pref) {
        new SendGroupMmsSetting().show(screen);
    }

    @Override
    public void bindView(View view) {
        if (valueView == null) {
            // The value view is inflated into the title row holder only once and reused on later
            // binds.
            valueView = (TextView) findOrInflateView(view, R.id.title_row_holder, R.layout.settings_preference_value_text);
        }
    }

    @Override
    public void updateSummary() {
        int summaryResId;
        // A conflict overrides everything: the summary says so and the value view is blanked.
        if (setting.hasConflict()) {
            summaryResId = R.string.settings_conflict;
        }
        else {
            if (setting.get()) {
                boolean hasNumber;
                PhoneNumberHelper phoneNumberHelper = PhoneNumberHelper.getInstance();
                // With telephony ready, each of slots 0 and 1 that has a non-negative sub id must
                // have a non-empty number looked up for it; otherwise only the lookup for -1
                // counts.
                if (phoneNumberHelper.isTelephonyReady()) {
                    hasNumber = true;
                    SimManager simManager = SimManager.getInstance();
                    for (int slot = 0; slot < 2; slot++) {
                        int subId = simManager.getSubIdForSlot(slot);
                        if (subId >= 0 && TextUtils.isEmpty(phoneNumberHelper.getNumberForSlot(subId))) {
                            hasNumber = false;
                            break;
                        }
                    }
                }
                else {
                    hasNumber = !TextUtils.isEmpty(phoneNumberHelper.getNumberForSlot(-1));
                }
                // Here the setting is true, so a missing number with sendAsMms set gives the mms
                // summary2 text, and any other case gives the plain mms summary.
                if (!hasNumber && sendAsMms) {
                    summaryResId = setting.get() ? R.string.settings_send_group_message_as_mms_summary2 : R.string.settings_send_group_message_as_sms_summary;
                }
                else {
                    summaryResId = R.string.settings_send_group_message_as_mms_summary;
                }
            }
            else {
                // This branch is reached only when the setting is false, so it picks the SMS
                // summary.
                summaryResId = setting.get() ? R.string.settings_send_group_message_as_mms_summary2 : R.string.settings_send_group_message_as_sms_summary;
            }
        }
        setSummaryResId(summaryResId);
        if (valueView != null) {
            valueView.setText(setting.hasConflict() ? "" : getString(setting.get() ? R.string.settings_send_group_message_as_mms_value : R.string.settings_send_group_message_as_sms_value));
        }
    }
}
