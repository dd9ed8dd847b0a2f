package com.qualezo.lib;

import android.os.Bundle;

/**
 * Row for one notification action button: the summary names the action the button has, and a tap
 * opens {@link DefineActionsDialog} to choose another. Group 0 are the buttons of Android's
 * notification (they may reply directly), group 1 those of the app's own pop-up notification.
 */
public class ActionButtonPreference extends BasePreference<BooleanSetting<String>> implements ResultListener2 {
    public final int group;
    public final StringPref key;
    public final LabeledOptionMap<String> labels;

    public ActionButtonPreference(PreferenceScreen screen, int titleRes, RecordList settings, int group, StringPref key) {
        super(screen, new BooleanSetting<>(settings.get(key)));
        this.group = group;
        this.key = key;
        this.labels = new NotificationActionLabels(group == 0);
        setTitle(titleRes);
        setResultListener(this);
    }

    @Override
    public void updateSummary() {
        summary = setting.hasConflict() ? getString(com.cung.gintext.hollow.R.string.settings_conflict) : labels.getLabel(screen, setting);
    }

    @Override
    public void onResult(BasePreference preference) {
        DefineActionsDialog dialog = new DefineActionsDialog();
        Bundle args = new Bundle();
        args.putString("ek", key.getKey());
        args.putInt("eh", group);
        dialog.setArguments(args);
        dialog.show(activity);
    }
}
