/*
 * Checkbox preference bound to the DEFAULT_RECEIPTS setting key among the given options, labelled
 * with the default-receipts title and summary strings.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class DefaultReceiptsSetting extends CheckboxPreference {
    public DefaultReceiptsSetting(PreferenceScreen preferenceScreen_, RecordList allOptions_) {
        super(preferenceScreen_, allOptions_,
                SettingKeys.Setting.DEFAULT_RECEIPTS, R.string.settings_default_receipts_title,
                R.string.settings_default_receipts_summary, 0);
    }
}
