package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

/**
 * Asks yes or no for a switch setting whose records disagree (for example the contacts of a group
 * conversation); OK writes the answer to every record being edited.
 */
public class SettingDialog extends ValueSelectorDialog<Boolean> {
    /** The two answers, yes first. */
    public static final LabeledOptionMap<Boolean> yesNo = new LabeledOptionMap<Boolean>() {
        {
            put(Boolean.TRUE, R.string.settings_value_yes);
            put(Boolean.FALSE, R.string.settings_value_no);
        }
    };

    public final int titleResId;

    @SuppressWarnings("unchecked")
    public SettingDialog(PersistentValue field, int titleResId) {
        super((PersistentValue<Boolean>) field, yesNo);
        this.titleResId = titleResId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(titleResId);
    }
}
