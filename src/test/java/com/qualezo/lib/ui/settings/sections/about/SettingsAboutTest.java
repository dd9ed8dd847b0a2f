/*
 * Checks that the about screen shows its send-log row only while message logging is enabled, by
 * switching the preference and refreshing the list.
 */
package com.qualezo.lib.ui.settings.sections.about;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualezo.lib.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    /** The about screen offers to send the message log only while messages are logged. */
    @Test
    public void sendLogRowFollowsMessageLogging() {
        // Set before setup so that the first build of the screen reads logging as off.
        AppPreferences.getInstance().enableMsglogPref.set(false);
        ActivityController<SettingsAboutActivity> controller = Robolectric.buildActivity(SettingsAboutActivity.class).setup();
        SettingsAboutActivity about = controller.get();
        assertFalse(about.aboutDebugPrefs.visible);

        AppPreferences.getInstance().enableMsglogPref.set(true);
        // refreshList is called so that the row's visibility is read again from the preference.
        about.refreshList();
        assertTrue(about.aboutDebugPrefs.visible);
    }
}
