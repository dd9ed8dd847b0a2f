/*
 * A settings row for the three-state dark theme preference. Tapping it opens DarkThemeChooser, and
 * binding shows the selected option's label plus, at the third level, a summary built from the
 * sunrise and sunset times.
 */
package com.qualezo.lib;

import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

public class DarkThemeSetting extends BasePreference<IntPref> implements ResultListener2 {

    public static final LabeledOptionMap<Integer> valueFormatter = new DarkThemeOptions();

    public DarkThemeSetting(PreferenceScreen parent) {
        super(parent, AppPreferences.getInstance().darkThemeTriPref);

        setTitle(R.string.settings_dark_theme_title);
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference basePreference) {
        new DarkThemeChooser().show(host);
    }

    @Override
    public void bindView(View view) {
        ((TextView) findOrInflate(view, R.id.title_row_holder, R.layout.settings_preference_value_text)).setText(valueFormatter.getLabel(host, pref));
        // The summary stays empty unless the third level is chosen and both times are known
        // (neither is -1); a time of 0 falls back to a fixed clock time, 22:00 in the first slot
        // and 6:00 in the second.
        String newSummary = "";
        if (pref.isLevelThree()) {
            LocationDaylight.DaylightState state = ThemeManager.getInstance().getSettingsHelper().getState();
            if (state.sunrise != -1 && state.sunset != -1) {
                String sunriseString = (state.sunrise != 0 ? SmartDateFormatter.getInstance().formatTime(state.sunrise) : SmartDateFormatter.getInstance().formatTimeAt(22, 0)).toString();
                String sunsetString = (state.sunset != 0 ? SmartDateFormatter.getInstance().formatTime(state.sunset) : SmartDateFormatter.getInstance().formatTimeAt(6, 0)).toString();
                newSummary = getString(R.string.settings_dark_theme_summary, sunriseString, sunsetString);
            }
        }
        summary = newSummary;
    }

}
