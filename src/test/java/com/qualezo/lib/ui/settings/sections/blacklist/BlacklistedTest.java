/*
 * Blocks one sender's conversation through its SettingKeys, then goes from the settings home to
 * the blacklist screen, ticks the only row and presses unblock. The row must leave the adapter,
 * and the stored flag must be cleared.
 */
package com.qualezo.lib.ui.settings.sections.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cung.gintext.hollow.R;
import com.qualezo.lib.Contact;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.main.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlacklistedTest {

    /** The blacklist screen lists a blocked conversation, and ticking it and unblocking takes it off. */
    @Test
    public void tickedConversationIsUnblocked() {
        TestApp.ready();
        // Lets posted start-up work finish before the message arrives.
        SettingsScreens.idle();
        TestApp.receiveSms("+15550009999", "Buy now");
        SettingKeys keys = MessageDatabase.getInstance().getContactFor(new RecipientList(new Contact("+15550009999", "+15550009999")));
        keys.blacklisted.set(true);
        // The flag is set and applied before the settings screen opens, so the list built on open
        // includes the conversation.
        keys.apply();

        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        SettingsScreens.tap(home, SettingsScreens.row(home, BlacklistedActivity.BlacklistedItem.class));
        BlacklistedActivity blacklist = SettingsScreens.openNext(home, BlacklistedActivity.class);
        assertEquals(1, blacklist.blacklistAdapter.getCount());

        // A real row view is built from the adapter and passed to performItemClick. Ticking the
        // row must enable the unblock button.
        blacklist.listView.performItemClick(blacklist.listView.getAdapter().getView(0, null, blacklist.listView), 0, 0);
        assertTrue(blacklist.findViewById(R.id.unblacklist_button).isEnabled());
        blacklist.findViewById(R.id.unblacklist_button).performClick();
        SettingsScreens.idle();

        assertEquals(0, blacklist.blacklistAdapter.getCount());
        // A fresh lookup checks that the flag was cleared in storage, not only that the row left
        // the screen's list.
        assertFalse(MessageDatabase.getInstance().getContactFor(new RecipientList(new Contact("+15550009999", "+15550009999"))).blacklisted.get());
    }
}
