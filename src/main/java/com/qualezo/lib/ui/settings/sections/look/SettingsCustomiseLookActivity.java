/*
 * Builds the appearance settings screen as three titled groups (colors, styles and text), adding
 * each item in the order it should appear. Items that take getSettings() read and write the
 * settings tied to the recipients this screen returns. Those are the default recipients, so this
 * screen edits the app-wide values.
 */
package com.qualezo.lib.ui.settings.sections.look;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppIconColorItem;
import com.qualezo.lib.AutoColorContactsSetting;
import com.qualezo.lib.BaseSettingsActivity;
import com.qualezo.lib.BubbleStyleSettingsItem;
import com.qualezo.lib.BubbleStyleSettingsItem2;
import com.qualezo.lib.ConversationStylePreference;
import com.qualezo.lib.DarkThemeSetting;
import com.qualezo.lib.FontPreference;
import com.qualezo.lib.FontSizePreference;
import com.qualezo.lib.ListStylePreference;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.ThemeColorPreference;

public class SettingsCustomiseLookActivity extends BaseSettingsActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsCustomiseLookActivity.class);
    }

    /**
     * Always the shared default recipient list, the same one the main settings screen returns, so
     * getSettings() here is not tied to one contact.
     */
    @Override
    public RecipientList getRecipients() {
        return RecipientList.defaultRecipients;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_customise_look_title);
        // The first header passes false and every later header passes true, the same pattern the
        // other settings screens follow.
        addItem(new SettingsCategoryPreference(this, R.string.settings_colors, false));
        addItem(new DarkThemeSetting(this));
        addItem(new ThemeColorPreference(this));
        // Two separate bubble style items are added, one under colors and one under styles, and
        // both receive the same settings object.
        addItem(new BubbleStyleSettingsItem2(this, getSettings()));
        addItem(new AppIconColorItem(this));
        addItem(new AutoColorContactsSetting(this));
        addItem(new SettingsCategoryPreference(this, R.string.settings_styles, true));
        addItem(new BubbleStyleSettingsItem(this, getSettings()));
        addItem(new ConversationStylePreference(this));
        addItem(new ListStylePreference(this));
        addItem(new SettingsCategoryPreference(this, R.string.settings_text, true));
        // Font and font size come last, under the text header.
        addItem(new FontPreference(this));
        addItem(new FontSizePreference(this));
    }
}
