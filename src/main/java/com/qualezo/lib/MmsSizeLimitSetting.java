/*
 * Selection dialog for the MMS send size limit, with options and summaries from
 * MmsSendSizeLimitPreference.summaryFormatter. The initial choice is the optionMap index of the
 * stored preference value. The OK button writes the selected value back to that preference and
 * dismisses.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

public class MmsSizeLimitSetting extends BaseSelector<Integer> {
    public MmsSizeLimitSetting() {
        super(MmsSendSizeLimitPreference.summaryFormatter);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setTitleResource(R.string.mms_network_settings_send_size_limit_title);
        setMessageResource(R.string.mms_network_settings_size_limit_blurb);
        setOnClickAndDismiss(getView().findViewById(R.id.ok), view -> AppPreferences.getInstance().mmsSendSizeLimitPref.set(getSelectedValue()));
    }

    @Override
    public int getInitialIndex() {
        return optionMap.indexOfKey(AppPreferences.getInstance().mmsSendSizeLimitPref.get());
    }
}
