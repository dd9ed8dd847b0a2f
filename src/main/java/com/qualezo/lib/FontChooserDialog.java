/*
 * A font picker dialog that opens on the stored font code and, when OK is tapped, writes the
 * selected code to the font preference and closes itself.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;

/** Chooses the app's font; OK stores the chosen font's code. */
public class FontChooserDialog extends BaseSelector<String> {
    public FontChooserDialog() {
        super(FontPreference.summaryProvider);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.settings_font_title);
        setOnClickAndDismiss(getView().findViewById(R.id.ok),
                v -> AppPreferences.getInstance().fontPref.set(getSelectedValue()));
    }

    @Override
    public int getInitialIndex() {
        // Starts the selection at the position of the currently stored font code among the
        // dialog's options.
        return optionMap.indexOfKey(AppPreferences.getInstance().fontPref.get());
    }
}
