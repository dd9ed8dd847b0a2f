package com.qualezo.lib.ui.settings.sections.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.CustomiseLookItem;
import com.qualezo.lib.FontScale;
import com.qualezo.lib.FontSizePreference;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.common.base.BaseSlider;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.main.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomiseLookTest {

    /** Job 42: the settings home opens the look screen, whose font size dialog stores the size chosen on OK. */
    @Test
    public void fontSizeDialogStoresTheChosenSize() {
        TestApp.ready();
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        SettingsScreens.tap(home, SettingsScreens.row(home, CustomiseLookItem.class));
        SettingsCustomiseLookActivity look = SettingsScreens.openNext(home, SettingsCustomiseLookActivity.class);

        int largest = FontScale.sizes[FontScale.sizes.length - 1];
        assertNotEquals(largest, AppPreferences.getInstance().textSizePref.get().intValue());
        SettingsScreens.tap(look, SettingsScreens.row(look, FontSizePreference.class));
        Dialog dialog = SettingsScreens.shownDialog();
        ((BaseSlider) dialog.findViewById(R.id.slider)).setIndex(FontScale.sizes.length - 1);
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();

        assertEquals(largest, AppPreferences.getInstance().textSizePref.get().intValue());
    }
}
