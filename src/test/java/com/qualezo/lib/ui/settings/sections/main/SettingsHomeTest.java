/*
 * Tests for the main settings screen. One stores the message limit chosen on the dialog's two
 * sliders. Another follows the About row to its screen and checks its title. A third shows that
 * the message limit dialog's title depends on whether it opens from the settings home or from a
 * contact's settings. openMessageLimit turns the row's place in getRows into an adapter position,
 * scrolls to it and taps the row through the window, so the dialog is reached the way a real touch
 * would reach it.
 */
package com.qualezo.lib.ui.settings.sections.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AdvancedSettingsItem;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.Contact;
import com.qualezo.lib.MessageLimit;
import com.qualezo.lib.MessageLimitPreference;
import com.qualezo.lib.MessageLimitView;
import com.qualezo.lib.PreferenceScreen;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.common.base.BaseSlider;
import com.qualezo.lib.ui.settings.sections.about.SettingsAboutActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

    /** The settings home lists its rows, and the message limit row's dialog stores the limit chosen. */
    @Test
    public void messageLimitRowStoresTheChosenLimit() {
        TestApp.ready();
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        // Checks that the home screen built its full set of rows before any row is looked up.
        assertTrue(home.getRows().size() > 20);
        // The starting value is KEEP_ALL, so the final check can only pass if OK changed it.
        assertEquals(MessageLimit.KEEP_ALL, SettingKeys.instance.messageLimit.get());

        SettingsScreens.tap(home, SettingsScreens.row(home, MessageLimitPreference.class));
        Dialog dialog = SettingsScreens.shownDialog();
        ((BaseSlider) dialog.findViewById(R.id.textHolder).findViewById(R.id.slider)).setIndex(2);
        ((BaseSlider) dialog.findViewById(R.id.mediaHolder).findViewById(R.id.slider)).setIndex(1);
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();

        // Slider indexes 2 and 1 pick entries 2 and 1 of TEXT_OPTION and MEDIA_OPTION, so each
        // slider index maps straight into its own option array.
        assertEquals(new MessageLimit(MessageLimitView.TEXT_OPTION[2], MessageLimitView.MEDIA_OPTION[1]),
                SettingKeys.instance.messageLimit.get());
    }

    /** From the settings home: the About row opens the About screen, titled. */
    @Test
    public void aboutRowOpensTheAboutScreen() {
        TestApp.ready();
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        // The row tapped is the one of class AdvancedSettingsItem, and openNext fails unless that
        // tap started SettingsAboutActivity.
        SettingsScreens.tap(home, SettingsScreens.row(home, AdvancedSettingsItem.class));
        SettingsAboutActivity about = SettingsScreens.openNext(home, SettingsAboutActivity.class);
        // Its title shows above its rows.
        assertTrue(TestApp.showsText(about.getWindow().getDecorView(), TextView.class, about.getString(R.string.settings_about_title)));
    }

    /** The message limit dialog is titled per conversation from Settings, for this conversation from a contact's settings. */
    @Test
    public void messageLimitDialogTitleFitsWhereItOpens() {
        TestApp.ready();
        String perConversation = RuntimeEnvironment.getApplication().getString(R.string.settings_message_limit_title_dialog_per_conversation);
        String thisConversation = RuntimeEnvironment.getApplication().getString(R.string.settings_message_limit_title_dialog_for_this_conversation);

        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        View dialog = openMessageLimit(home);
        // Checking for one title and against the other rules out a dialog that shows both.
        assertTrue(TestApp.showsText(dialog, TextView.class, perConversation));
        assertFalse(TestApp.showsText(dialog, TextView.class, thisConversation));

        // The contact uses the same number for both constructor arguments.
        RecipientList contact = new RecipientList(new Contact("+15550001111", "+15550001111"));
        SettingsPerContactActivity perContact = SettingsScreens.open(SettingsPerContactActivity.class,
                SettingsPerContactActivity.createIntent(RuntimeEnvironment.getApplication(), contact, false, true));
        dialog = openMessageLimit(perContact);
        assertTrue(TestApp.showsText(dialog, TextView.class, thisConversation));
        assertFalse(TestApp.showsText(dialog, TextView.class, perConversation));
    }

    /** Scrolls the screen's message limit row into view, taps it through the window, and gives the dialog's window. */
    private static View openMessageLimit(PreferenceScreen screen) {
        // Only visible rows take an adapter position, so hidden rows before the message limit row
        // are not counted. For rows [visible, hidden, visible, message limit] the position is 2.
        int position = 0;
        for (BasePreference<?> row : screen.getRows()) {
            if (row instanceof MessageLimitPreference) {
                break;
            }
            position += row.visible ? 1 : 0;
        }
        RecyclerView list = screen.list.recyclerView;
        // Scrolls and idles first, because findViewHolderForAdapterPosition gives null for a
        // position that has not been laid out.
        list.scrollToPosition(position);
        SettingsScreens.idle();
        TestApp.tapThroughWindow(list.findViewHolderForAdapterPosition(position).itemView);
        // Returns the decor view, so text searches cover the dialog's whole window, title
        // included.
        return SettingsScreens.shownDialog().getWindow().getDecorView();
    }
}
