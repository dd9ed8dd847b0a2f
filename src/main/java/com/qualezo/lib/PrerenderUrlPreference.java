/*
 * Shows the URL prerender setting from AppPreferences as a row. On each bind the title row shows
 * the label that valueFormatter gives for the current value, with a fixed summary. The constructor
 * registers the row as its own result listener, so a row result opens PrerenderUrlDialog.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class PrerenderUrlPreference extends BasePreference<FontSizeValue> implements ResultListener2 {

    public static final LabeledOptionMap<Integer> valueFormatter = new UrlPrerenderOptions();

    public PrerenderUrlPreference(PreferenceScreen preferenceScreen) {
        super(preferenceScreen, AppPreferences.getInstance().urlPrerender);
        setTitle(R.string.settings_url_prerender_title);
        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new PrerenderUrlDialog().show(context);
    }

    @Override
    public void bindView(View holder) {
        // Reuses the value text view if it is already in the title row, and otherwise inflates it
        // there.
        TextView titleView = (TextView) findOrInflate(holder, R.id.title_row_holder, R.layout.settings_preference_value_text);
        titleView.setText(valueFormatter.getLabel(context, setting));
        setSummary(R.string.settings_url_prerender_summary);
    }
}
