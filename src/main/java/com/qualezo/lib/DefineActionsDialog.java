/*
 * Value selector for the labels of notification action buttons. In onCreate the argument "ek"
 * names the string preference being edited and "eh" chooses which set of labels is allowed; both
 * are set before super.onCreate runs.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class DefineActionsDialog extends ValueSelectorDialog<String> {

    public DefineActionsDialog() {
        super(null, new NotificationActionLabels(true));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Args args = getArgs();
        options = new StringPreference(args.bundle.getString("ek"), null, null);
        // The restriction flag is true only when "eh" is 0.
        restrictTo(new NotificationActionLabels(args.bundle.getInt("eh") == 0));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.define_actions_button_dialog_title);
    }
}
