package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Whether this app is the phone's default messaging app (needed to send and store messages). A
 * tap, while it is not, asks the system to make it the default.
 */
public class GeneralSettingItem extends BasePreference<Object> implements ResultListener2 {
    public GeneralSettingItem(PreferenceScreen screen) {
        super(screen, null);
        setTitle(R.string.settings_default_sms_app_title);
        setResultListener(this);
    }

    @Override
    public void updateSummary() {
        summary = getString(SystemIntents.instance != null && SystemIntents.instance.isDefaultSmsApp()
                ? R.string.settings_default_sms_app_yes : R.string.settings_default_sms_app_no);
    }

    @Override
    public void onResult(BasePreference preference) {
        if (SystemIntents.instance != null && !SystemIntents.instance.isDefaultSmsApp()) {
            SystemIntents.instance.requestDefaultSms(activity);
        }
    }
}
