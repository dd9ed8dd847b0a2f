/*
 * Settings row that, when chosen, asks SystemIntents to view the URL held in settingKey. If that
 * throws ActionErrorException, the exception is shown on the activity.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class PrivacySettingItem extends BasePreference<StringPreference> implements ResultListener2 {
    public final String settingKey;

    public PrivacySettingItem(ThemedActivity activity, String settingKey) {
        super(activity, null);
        this.settingKey = settingKey;

        setTitle(R.string.settings_privacy_title);
        setListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference basePreference) {
        try {
            SystemIntents.instance.viewUrl(settingKey);
        } catch (ActionErrorException e) {
            e.show(activity);
        }
    }
}
