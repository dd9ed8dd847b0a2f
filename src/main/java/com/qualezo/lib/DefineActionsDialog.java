package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class DefineActionsDialog extends ValueSelectorDialog<String> {

    public DefineActionsDialog() {
        super(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SettingsItemBase args = getArgs();
        options = new StringPreference(args.bundle.getString("ek"), null, null);
        values = ActionButtons.valuesFor(args.bundle.getInt("eh"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        setTitleResource(R.string.define_actions_button_dialog_title);
    }
}
