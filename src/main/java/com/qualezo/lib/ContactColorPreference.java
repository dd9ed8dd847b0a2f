package com.qualezo.lib;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.cung.gintext.hollow.R;

/**
 * The conversation colour row of the per-contact settings. It shows the colour stored for the
 * recipients (or that they follow the automatic contact colour) and opens a palette to pick
 * another; "Automatic" removes the stored colour.
 */
public class ContactColorPreference extends BasePreference<RecordList> implements ResultListener2 {

    public ContactColorPreference(PreferenceScreen screen, RecordList records) {
        super(screen, records);
        setTitle(R.string.settings_contact_color_title);
        setResultListener(this);
    }

    /** The colour field of all the records, read and written together. */
    public final BooleanSetting<ColorItem> getColorSetting() {
        return new BooleanSetting<>(pref.getMatchingFields(SettingKeys.instance.colorSetting));
    }

    @Override
    public void updateSummary() {
        BooleanSetting<ColorItem> colors = getColorSetting();
        if (colors.hasConflict()) {
            summary = getString(R.string.settings_conflict);
        }
        else {
            ColorItem color = colors.get();
            summary = color == null ? getString(R.string.settings_contact_color_automatic) : Logger2.toHexString(color.value);
        }
    }

    /** A round swatch of the stored colour next to the title; none while the colour is automatic. */
    @Override
    public void bindView(View view) {
        BooleanSetting<ColorItem> colors = getColorSetting();
        ColorItem color = colors.hasConflict() ? null : colors.get();
        if (color == null) {
            return;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color.value);
        int size = DensityUtil.dpToPx(24);
        dot.setSize(size, size);
        View swatch = new View(context);
        swatch.setBackground(dot);
        setWidget(view, swatch);
    }

    @Override
    public void onResult(BasePreference preference) {
        new ContactColorDialog().show(activity);
    }

    /** The palette: "Automatic", then the 400 shades of the theme colours. */
    public static LabeledOptionMap<ColorItem> palette() {
        LabeledOptionMap<ColorItem> options = new LabeledOptionMap<>();
        options.put(null, R.string.settings_contact_color_automatic);
        for (ColorItem color : ThemeColors.styleTable.getItemsByType(400)) {
            options.put(color, Logger2.toHexString(color.value));
        }
        return options;
    }

    /** Picks the colour of the host screen's records; OK stores it (see ValueSelectorDialog). */
    public static class ContactColorDialog extends ValueSelectorDialog<ColorItem> {

        public ContactColorDialog() {
            super(SettingKeys.instance.colorSetting, palette());
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setTitleResource(R.string.settings_contact_color_title);
        }

        /** Colours match by value; a conflict or an unknown colour checks nothing. */
        @Override
        public int getInitialIndex() {
            if (getStore().hasConflict()) {
                return -1;
            }
            ColorItem current = getStore().get();
            int index = 0;
            for (ColorItem option : optionMap.keySet()) {
                if (option == null ? current == null : current != null && option.value == current.value) {
                    return index;
                }
                index++;
            }
            return -1;
        }
    }
}
