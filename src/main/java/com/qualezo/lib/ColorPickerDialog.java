package com.qualezo.lib;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cung.gintext.hollow.R;

/**
 * Chooses the theme colour from the palette. Each choice keeps the stored accent colour and
 * takes the palette colour as primary; the list shows a swatch and the colour's code.
 */
public class ColorPickerDialog extends BaseSelector<ColorPair> {
    public ColorPickerDialog() {
        super(paletteChoices(AppPreferences.getInstance().themeMaterialPref.get()));
    }

    /** One choice per palette colour, each paired with the accent of current. */
    public static LabeledOptionMap<ColorPair> paletteChoices(ColorPair current) {
        ColorPair base = current != null ? current : PairPreference.DEFAULT;
        LabeledOptionMap<ColorPair> choices = new LabeledOptionMap<>();
        for (int color : ColorPalette.colors) {
            String code = String.format("\u25A0  #%06X", color & 0xffffff);
            SpannableString label = new SpannableString(code);
            label.setSpan(new ForegroundColorSpan(color), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            choices.put(new ColorPair(ColorItem.fromValue(color), base.accent), label);
        }
        return choices;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.settings_theme_color_title);
        setOnClickAndDismiss(getView().findViewById(R.id.ok), v -> {
            ColorPair chosen = getSelectedValue();
            if (chosen != null) {
                AppPreferences.getInstance().themeMaterialPref.set(chosen);
            }
        });
    }

    @Override
    public int getInitialIndex() {
        return optionMap.indexOfKey(AppPreferences.getInstance().themeMaterialPref.get());
    }
}
