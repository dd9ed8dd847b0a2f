package com.qualezo.lib.ui.settings.sections.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AdvancedSettingsItem;
import com.qualezo.lib.MessageLimit;
import com.qualezo.lib.MessageLimitPreference;
import com.qualezo.lib.MessageLimitView;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.common.base.BaseSlider;
import com.qualezo.lib.ui.settings.sections.about.SettingsAboutActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

    /** Job 40: the settings home lists its rows, and the message limit row's dialog stores the limit chosen. */
    @Test
    public void messageLimitRowStoresTheChosenLimit() {
        TestApp.ready();
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        assertTrue(home.getRows().size() > 20);
        assertEquals(MessageLimit.KEEP_ALL, SettingKeys.instance.messageLimit.get());

        SettingsScreens.tap(home, SettingsScreens.row(home, MessageLimitPreference.class));
        Dialog dialog = SettingsScreens.shownDialog();
        ((BaseSlider) dialog.findViewById(R.id.textHolder).findViewById(R.id.slider)).setIndex(2);
        ((BaseSlider) dialog.findViewById(R.id.mediaHolder).findViewById(R.id.slider)).setIndex(1);
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();

        assertEquals(new MessageLimit(MessageLimitView.TEXT_OPTION[2], MessageLimitView.MEDIA_OPTION[1]),
                SettingKeys.instance.messageLimit.get());
    }

    /** Job 46 from the settings home: the About row opens the About screen, titled. */
    @Test
    public void aboutRowOpensTheAboutScreen() {
        TestApp.ready();
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        SettingsScreens.tap(home, SettingsScreens.row(home, AdvancedSettingsItem.class));
        SettingsAboutActivity about = SettingsScreens.openNext(home, SettingsAboutActivity.class);
        // Its title shows above its rows.
        assertTrue(TestApp.showsText(about.getWindow().getDecorView(), TextView.class, about.getString(R.string.settings_about_title)));
    }
}
