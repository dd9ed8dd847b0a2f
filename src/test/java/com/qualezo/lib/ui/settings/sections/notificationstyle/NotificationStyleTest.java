package com.qualezo.lib.ui.settings.sections.notificationstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionHintPreference;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.CheckboxPreference;
import com.qualezo.lib.NotificationChannels;
import com.qualezo.lib.NotificationIconPreference;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.SettingsCategoryPreference;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.VibratePatternRow;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.main.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationStyleTest {

    /** The settings home opens the default notification style, whose icon dialog stores the icon picked. */
    @Test
    public void notificationIconDialogStoresThePickedIcon() {
        TestApp.ready();
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        SettingsScreens.tap(home, SettingsScreens.row(home, NotificationStyleActivity.NotificationStyleItem.class));
        NotificationStyleActivity style = SettingsScreens.openNext(home, NotificationStyleActivity.class);

        assertEquals("a", SettingKeys.Keys.notificationIcon.get());
        SettingsScreens.tap(style, SettingsScreens.row(style, NotificationIconPreference.class));
        Dialog dialog = SettingsScreens.shownDialog();
        ListView icons = dialog.findViewById(android.R.id.list);
        // The second icon is the heart ("k").
        icons.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();

        assertEquals("k", SettingKeys.Keys.notificationIcon.get());
    }

    /** The switches under the call and the open conversation headers are settings of theirs. */
    @Test
    public void callAndConversationSwitchesStandUnderTheirHeaders() {
        TestApp.ready();
        NotificationStyleActivity style = SettingsScreens.open(NotificationStyleActivity.class,
                NotificationStyleActivity.createIntent(RuntimeEnvironment.getApplication(), RecipientList.defaultRecipients));
        String header = "";
        for (BasePreference<?> row : style.getRows()) {
            if (row instanceof SettingsCategoryPreference) {
                header = row.title.toString();
            } else if (header.equals("During a call") || header.equals("In an open conversation")) {
                String key = ((CheckboxPreference) row).field.getKey();
                assertTrue(header + ": " + row.title + " (" + key + ")", header.equals("During a call")
                        ? key.startsWith("inCall") && row.title.toString().startsWith("During calls")
                        : key.startsWith("inConvo") && row.title.toString().startsWith("In conversation"));
            }
        }
    }

    /**
     * A vibrate pattern picked on the pattern screen is what the notification channel
     * gives back, also when it is changed again (a changed channel gets a new id, as Android hands
     * a re-used id its old settings back).
     */
    @Test
    public void pickedVibratePatternSticks() {
        TestApp.ready();
        // The app sets the channels up shortly after start.
        NotificationChannels.getInstance().ensureSetup();
        NotificationStyleActivity style = SettingsScreens.open(NotificationStyleActivity.class,
                NotificationStyleActivity.createIntent(RuntimeEnvironment.getApplication(), RecipientList.defaultRecipients));
        SettingsScreens.tap(style, SettingsScreens.row(style, ActionHintPreference.class));
        ChooseVibratePatternActivity patterns = SettingsScreens.openNext(style, ChooseVibratePatternActivity.class);

        for (long id : new long[] {-13L, -15L}) {
            for (com.qualezo.lib.BasePreference<?> row : patterns.getRows()) {
                if (row instanceof VibratePatternRow && ((VibratePatternRow) row).patternId == id) {
                    SettingsScreens.tap(patterns, row);
                }
            }
            assertEquals(Long.valueOf(id), SettingKeys.Keys.vibratePattern.get());
        }
    }
}
