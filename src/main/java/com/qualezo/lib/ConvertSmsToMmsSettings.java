/*
 * Value selector dialog bound to the convertSmsToMms setting and listener tag; it sets its title
 * after the base class finishes activity setup.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class ConvertSmsToMmsSettings extends ValueSelectorDialog<String> {
    public ConvertSmsToMmsSettings() {
        super(SettingKeys.Setting.convertSmsToMms, ListenerTag.convertSmsToMms);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.convert_sms_to_mms_title);
    }
}
