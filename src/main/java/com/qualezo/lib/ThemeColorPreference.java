/*
 * Shows the theme color setting as a row whose title area holds a two-circle preview of
 * ThemeManager's current color pair, and opens a ColorPickerDialog when the preference reports a
 * result to itself.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;

public class ThemeColorPreference extends BasePreference<PairPreference> implements ResultListener2 {
    public ThemeColorPreference(PreferenceScreen preferenceScreen) {
        super(preferenceScreen, AppPreferences.getInstance().themeMaterialPref);
        setTitle(R.string.settings_theme_color_title);
        setResultListener((ResultListener2) this);
    }

    public static DualCircleView createColorView(Context context, ColorPair color, int radius) {
        DualCircleView circleView = new DualCircleView(context, null);
        circleView.setMaterial(color);
        circleView.setRadius(radius);
        return circleView;
    }

    @Override
    public void bindView(View view) {
        // The radius is 18, scaled through TypefaceManager.
        DualCircleView preview = createColorView(context, ThemeManager.getInstance().settings, TypefaceManager.getInstance().scale(18));

        ViewGroup titleRowHolder = (ViewGroup) view.findViewById(R.id.title_row_holder);
        // Cleared first, so a row that is bound again holds one preview rather than one per bind.
        titleRowHolder.removeAllViews();
        titleRowHolder.addView(preview);
    }

    @Override
    public void onResult(BasePreference pqa) {
        new ColorPickerDialog().show(context);
    }
}
