/*
 * Checks that SettingsPerContactActivity, built from createIntent for one recipient, reports that
 * recipient back and lists a ContactColorPreference row.
 */
package com.qualezo.lib.ui.settings.sections.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qualezo.lib.BasePreference;
import com.qualezo.lib.Contact;
import com.qualezo.lib.ContactColorPreference;
import com.qualezo.lib.RecipientList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPerContactTest {

    /** The per-contact settings open for the conversation's recipients, with its colour row. */
    @Test
    public void perContactSettingsOpenForTheRecipients() {
        RecipientList recipients = new RecipientList(new Contact("+15550001111", "+15550001111"));
        Intent intent = SettingsPerContactActivity.createIntent(RuntimeEnvironment.getApplication(), recipients, false, true);
        // Built directly through Robolectric, without TestApp setup or the SettingsScreens
        // helpers.
        SettingsPerContactActivity screen = Robolectric.buildActivity(SettingsPerContactActivity.class, intent).setup().get();

        assertEquals("+15550001111", screen.getRecipients().first().number);
        boolean hasColorRow = false;
        for (BasePreference row : screen.getRows()) {
            // Uses |= so that any single matching row is enough, whatever its position among the
            // rows.
            hasColorRow |= row instanceof ContactColorPreference;
        }
        assertTrue(hasColorRow);
    }
}
