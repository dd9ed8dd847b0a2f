/*
 * Settings screen with a paid group holding the remove-ads item and a free group holding the ad
 * position item. Each time the base screen refreshes visibility, the screen closes itself if
 * loadCountPref is enabled. ManageAdsItem is the row other screens add to open it.
 */
package com.qualezo.lib.ui.settings.sections.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AdPositionPreference;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.PreferenceScreenActivity;
import com.qualezo.lib.RemoveAdsItem;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.SettingsItemBase;

public class ManageAdsActivity extends PreferenceScreenActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, ManageAdsActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_manage_ads_title);

        // The first header passes false and the second passes true, matching the header pattern on
        // the other settings screens.
        addItem(new SettingsCategoryPreference(this, R.string.settings_ad_position_summary_paid, false));
        addItem(new RemoveAdsItem(this));

        addItem(new SettingsCategoryPreference(this, R.string.settings_ad_position_summary_free, true));
        addItem(new AdPositionPreference(this));
    }

    @Override
    public void updateItemsVisibility()
    {
        // This is the same condition under which SettingsActivity hides its link to this screen,
        // so the screen closes rather than showing while in that state.
        if (AppPreferences.getInstance().loadCountPref.isEnabled()) {
            closeScreen();
        }
    }

    /**
     * Row with the manage-ads title and summary; its constructor casts the screen to Context to
     * build the intent that opens ManageAdsActivity.
     */
    public static class ManageAdsItem extends SettingsItemBase
    {
        public ManageAdsItem(PreferenceScreenActivity preferenceScreen)
        {
            super(preferenceScreen);
            setTitleRes(R.string.settings_manage_ads_title);
            setSummaryRes(R.string.settings_manage_ads_summary);
            intent = ManageAdsActivity.createIntent((Context) preferenceScreen);
        }
    }
}
