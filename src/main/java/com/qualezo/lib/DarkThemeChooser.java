package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

/** Chooses the dark theme mode (off, light and auto dark, dark, black); OK stores it and applies it to the open screens. */
public class DarkThemeChooser extends BaseSelector<Integer> {
    public DarkThemeChooser() {
        super(DarkThemeSetting.valueFormatter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.settings_dark_theme_title);
        setOnClickAndDismiss(getView().findViewById(R.id.ok),
                v -> {
                    AppPreferences.getInstance().darkThemeTriPref.set(getSelectedValue());
                    ThemeManager.getInstance().notifyListeners();
                });
    }

    @Override
    public int getInitialIndex() {
        return optionMap.indexOfKey(AppPreferences.getInstance().darkThemeTriPref.get());
    }
}
