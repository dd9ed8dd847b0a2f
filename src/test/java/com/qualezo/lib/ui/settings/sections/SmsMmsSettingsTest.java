package com.qualezo.lib.ui.settings.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.CharacterCounterPreference;
import com.qualezo.lib.GroupMmsPreference;
import com.qualezo.lib.MmsSendSizeLimitPreference;
import com.qualezo.lib.MmsTransactionManager;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.settings.sections.main.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsMmsSettingsTest {

    /**
     * The SMS and MMS rows of the settings home open their screens; the SMS screen's
     * character counter switch and the MMS screen's send size limit dialog store what the sender reads.
     */
    @Test
    public void smsAndMmsScreensStoreTheirSettings() {
        TestApp.ready();
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));

        SettingsScreens.tap(home, SettingsScreens.row(home, SmsSettingsActivity.SmsSettingsItem.class));
        SmsSettingsActivity sms = SettingsScreens.openNext(home, SmsSettingsActivity.class);
        assertFalse(AppPreferences.getInstance().smsCharCounterPref.getValue());
        SettingsScreens.tap(sms, SettingsScreens.row(sms, CharacterCounterPreference.class));
        assertTrue(AppPreferences.getInstance().smsCharCounterPref.getValue());

        SettingsScreens.tap(home, SettingsScreens.row(home, MmsSettingsActivity.MmsSettingsItem.class));
        MmsSettingsActivity mms = SettingsScreens.openNext(home, MmsSettingsActivity.class);
        // The group MMS row below it shows its value beside the title from the first bind.
        assertEquals("Group MMS", SettingsScreens.row(home, GroupMmsPreference.class).valueView.getText().toString());
        SettingsScreens.tap(mms, SettingsScreens.row(mms, MmsSendSizeLimitPreference.class));
        Dialog dialog = SettingsScreens.shownDialog();
        ListView choices = dialog.findViewById(android.R.id.list);
        // The fourth choice is 600KB.
        choices.performItemClick(null, 3, 3);
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();

        assertEquals(600000, AppPreferences.getInstance().mmsSendSizeLimitPref.get().intValue());
        assertEquals(600000, MmsTransactionManager.getInstance().getMaxMessageSize());
    }
}
