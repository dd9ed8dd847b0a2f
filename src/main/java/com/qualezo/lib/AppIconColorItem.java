/*
 * Settings row that shows the current launcher icon in its title row and opens AppIconColorDialog;
 * the constructor registers the row as its own result listener, so the onResult callback is where
 * the dialog is shown.
 */
package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseImageView;

public class AppIconColorItem extends BasePreference implements ResultListener2 {

    public AppIconColorItem(PreferenceScreen parent) {
        super(parent, null);
        setTitle(R.string.settings_app_icon_color_title);
        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new AppIconColorDialog().show(activity);
    }

    @Override
    public void onBindView(View view) {
        final ThemedActivity activity = this.activity;

        BaseImageView imageView = new BaseImageView(activity, null);
        imageView.setImageResource(LauncherIconManager.instance.getCurrentIconResource());
        // The 38 is scaled by the current scaledDensity, so at a density of 2.0 the icon is 76 by
        // 76 pixels.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(TypefaceManager.getInstance().scale(38), TypefaceManager.getInstance().scale(38)));

        ViewGroup holder = (ViewGroup) view.findViewById(R.id.title_row_holder);
        // Clearing the holder first keeps a repeated bind from stacking several icons in the row.
        holder.removeAllViews();
        holder.addView(imageView);
    }

}
