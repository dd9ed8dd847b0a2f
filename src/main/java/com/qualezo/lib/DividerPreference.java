/*
 * Lays out a settings divider row with a fixed 16 dp top margin; when showDivider is set, bindView
 * also applies the same bottom margin and a CommonUtils2.minHalfUnit height.
 */
package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;

public class DividerPreference extends BasePreference<StringPreference> {

    public static final int topMargin = DensityUtil.dpToPx(16);
    public static final int bottomMargin = topMargin;
    public boolean showDivider = true;

    public DividerPreference(PreferenceScreen preferenceScreen,
                             boolean showDivider) {
        super(preferenceScreen, null);
        layoutId = R.layout.settings_divider;
        this.showDivider = showDivider;
    }

    @Override
    public void bindView(View holder) {
        // Casts the row's layout params to margin params, so any other params type throws
        // ClassCastException; without showDivider the height and bottom margin collapse to zero.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.getLayoutParams();
        params.topMargin = topMargin;
        params.bottomMargin = showDivider ? bottomMargin : 0;
        params.height = showDivider ? CommonUtils2.minHalfUnit : 0;
        holder.setLayoutParams(params);
    }
}
