/*
 * Settings row that shows a boolean setting as a switch and flips the setting when the row is
 * clicked. While the setting is locked, the switch is hidden and a click opens a dialog instead.
 */
package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseSwitch;

public class CheckboxPreference extends BasePreference implements ResultListener2 {
    public BooleanPref2 field;
    /**
     * Holds the title resource id, which is also handed to the dialog.
     */
    public int itemIndex;
    public int offSummaryId;
    public int onSummaryId;

    public CheckboxPreference(PreferenceScreen preferenceScreen, RecordList recordList, BooleanPref2 booleanPref2, int titleId, int offSummaryId, int onSummaryId) {
        super(preferenceScreen, new BooleanSetting<>(recordList.get(booleanPref2)));
        this.layoutId = R.layout.settings_base_checkbox_preference;
        this.field = booleanPref2;
        this.itemIndex = titleId;
        this.offSummaryId = offSummaryId;
        this.onSummaryId = onSummaryId;
        setTitle(getString(titleId));
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference preference) {
        RecordingCallback dialog = new SettingDialog(this.field, this.itemIndex);
        // The dialog is built on every click but shown only when the setting is locked.
        if (((BooleanSetting) this.value).isLocked()) {
            dialog.show(this.context);
        } else {
            BooleanSetting booleanSetting = (BooleanSetting) this.value;
            booleanSetting.set(!((Boolean) booleanSetting.get()).booleanValue());
        }
    }

    @Override
    public void bindView(View view) {
        BaseSwitch baseSwitch = (BaseSwitch) view.findViewById(com.facebook.R.drawable.messenger_bubble_small_blue);
        // A locked setting always shows as unchecked, whatever its stored value.
        baseSwitch.setChecked(!((BooleanSetting) this.value).isLocked() && ((Boolean) ((BooleanSetting) this.value).get()).booleanValue());
        // Clicks go through the row and onResult rather than through the switch itself.
        baseSwitch.setClickable(false);
        baseSwitch.setViewVisible(!((BooleanSetting) this.value).isLocked());
    }

    @Override
    public void updateSummary() {
        String str;
        if (((BooleanSetting) this.value).isLocked()) {
            str = getString(this.onSummaryId);
        } else if (this.offSummaryId != 0) {
            str = getString(this.offSummaryId);
        } else {
            str = "";
        }
        this.summary = str;
    }
}
