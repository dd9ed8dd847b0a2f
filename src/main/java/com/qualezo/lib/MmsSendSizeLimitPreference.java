/*
 * Settings row for the MMS send-size limit. It shows the current value's label in an extra text
 * view, and opening the row shows an MmsSizeLimitSetting dialog.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class MmsSendSizeLimitPreference extends BasePreference<FontSizeValue> implements ResultListener2 {

    public static final LabeledOptionMap<Integer> summaryFormatter = new MmsSizeLimitMap();

    public MmsSendSizeLimitPreference(PreferenceScreen preferenceScreen) {
        super(preferenceScreen, AppPreferences.getInstance().mmsSendSizeLimitPref);
        setTitleResource(R.string.mms_network_settings_send_size_limit_title);
        setSummaryResource(R.string.mms_network_settings_send_size_summary);
        // Registering itself is what routes the row's result to onResult below.
        setResultListener((ResultListener2) this);
    }

    /**
     * Puts the formatter's label for the current value into the text view found or inflated in the
     * title row holder.
     */
    @Override
    public void bindView(View view) {
        ((TextView) findOrInflate(view, R.id.title_row_holder, R.layout.settings_base_list_preference_value_text_view)).setText(summaryFormatter.getLabel(context, value));
    }

    @Override
    public void onResult(BasePreference preference) {
        new MmsSizeLimitSetting().show(this.context);
    }
}
