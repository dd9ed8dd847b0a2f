/*
 * Settings row for the remove-diacritics option with a title and summary. It shows the label for
 * the current value, and opens a RemoveDiacriticsSetting dialog from its result callback.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class DiacriticsPreference extends BasePreference<FontSizeValue> implements ResultListener2 {

    public static final LabeledOptionMap<Integer> valueFormatter = new DiacriticsOptionMap();

    public DiacriticsPreference (PreferenceScreen root) {
        super(root, AppPreferences.getInstance().removeDiacriticsPref);

        setTitleRes(R.string.settings_remove_diacritics_title);
        setSummaryRes(R.string.settings_remove_diacritics_summary);
        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new RemoveDiacriticsSetting().show(context);
    }

    @Override
    public void onBindView (View view) {
        // A value text view is added under the title row holder on each bind. It then gets the
        // label that valueFormatter gives for the current setting.
        TextView valueView = (TextView) addValueView(view,
                R.id.title_row_holder, R.layout.settings_preference_value_text);

        valueView.setText(valueFormatter.getLabel(context, setting));
    }
}
