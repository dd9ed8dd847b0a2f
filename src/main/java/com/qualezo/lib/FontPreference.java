/*
 * A settings row for the font setting. When the row reports a result it opens FontChooserDialog,
 * and binding shows the label that FontOptions gives for the current value.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class FontPreference extends BasePreference<StringPreference> implements ResultListener2 {
    public static final LabeledOptionMap<String> summaryProvider = new FontOptions();

    public FontPreference(PreferenceScreen preferenceScreen) {
        super(preferenceScreen, AppPreferences.getInstance().fontPref);
        setTitle(R.string.settings_font_title);
        // Registering itself as result listener routes the row's results to onResult below.
        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new FontChooserDialog().show(activity);
    }

    @Override
    public void bindView(View view) {
        TextView titleHolder = (TextView) inflateInto(view, R.id.title_row_holder, R.layout.settings_row_preference_value_text);
        titleHolder.setText(summaryProvider.getLabel(activity, setting));
    }
}
