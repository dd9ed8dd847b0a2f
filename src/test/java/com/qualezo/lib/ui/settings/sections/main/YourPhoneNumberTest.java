/*
 * Shadows two active SIMs, the first with a number and the second with none. The test types a
 * number for SIM 2 in its row's dialog and checks that the row shows it and the dialog keeps it.
 * It then sends a group MMS on subscription 2 to a group that includes that number, reads the sent
 * PDU back, and checks the addresses it carries. The row helper maps a SIM slot to its adapter
 * position by counting visible rows and scrolls there, and openDialog taps SIM 2's row.
 */
package com.qualezo.lib.ui.settings.sections.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.BasePreference;
import com.qualezo.lib.Contact;
import com.qualezo.lib.Displayable;
import com.qualezo.lib.MmsPipelineTest;
import com.qualezo.lib.MmsTransactionManager;
import com.qualezo.lib.PduParser;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SendRequest;
import com.qualezo.lib.SimSettingsItem;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YourPhoneNumberTest {

    /**
     * The test points the default SmsManager's mSubId at 1, so this puts the field back to
     * Integer.MAX_VALUE and keeps that change from reaching later tests.
     */
    @After
    public void tearDown() {
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", Integer.MAX_VALUE);
    }

    /**
     * Two SIMs: each row shows the SIM's number, not its carrier; a number typed for SIM 2
     * is shown and kept, and a group MMS sent on SIM 2 does not address it.
     */
    @Test
    public void numberTypedForSim2IsShownKeptAndNotAddressed() throws Exception {
        SubscriptionManager subscriptions = (SubscriptionManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // SIM 2 is given slot index 1, the slot that row(home, 1) looks up, and it has no number
        // of its own.
        shadowOf(subscriptions).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setDisplayName("Carrier A").setNumber("+15550000001").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("Carrier B").buildSubscriptionInfo());
        TestApp.installed();
        // The app's deferred start-up work notes the phone's SIMs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        // SIM 1's row must show its number, not "Carrier A".
        assertTrue(TestApp.showsText(row(home, 0).view, TextView.class, "+15550000001"));

        Dialog dialog = openDialog(home);
        ((EditText) dialog.findViewById(R.id.text)).setText("+15559990002");
        TestApp.tapThroughWindow(dialog.findViewById(R.id.ok));
        assertTrue(TestApp.showsText(row(home, 1).view, TextView.class, "+15559990002"));
        // Reopening the dialog prefills the field with the typed number, which shows it was kept
        // and not only displayed.
        assertEquals("+15559990002", ((EditText) openDialog(home).findViewById(R.id.text)).getText().toString());

        // The default manager points at subscription 1 while the default SMS subscription is 2.
        // Reading the message from subscription 2's manager below therefore shows that the send
        // followed the default SMS subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(2);
        // Contact lookups made while sending go to MmsPipelineTest.EmptyContactsProvider,
        // registered under the contacts authority.
        Robolectric.setupContentProvider(MmsPipelineTest.EmptyContactsProvider.class, ContactsContract.AUTHORITY);
        RecipientList group = new RecipientList(new Contact("+15557654321", "+15557654321"));
        group.add(new Contact("+15553334444", "+15553334444"));
        // The third recipient is the number typed for SIM 2.
        group.add(new Contact("+15559990002", "+15559990002"));
        MmsTransactionManager.getInstance().sendText(group, "Hi all");
        MmsPipelineTest.runStartedMmsService();
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The PDU is copied from the content URI of the last MMS sent through subscription 2's
        // manager.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentMultimediaMessageParams().getContentUri())) {
            in.transferTo(pdu);
        }
        List<String> to = new ArrayList<>();
        // Parses the bytes as a SendRequest and collects the addresses under header 151 in their
        // stored order.
        for (Displayable address : ((SendRequest) new PduParser(pdu.toByteArray()).parse()).headers.getEncodedStrings(151)) {
            to.add(address.getString());
        }
        // Only the two other recipients remain, each with a /TYPE=PLMN suffix, and the typed SIM 2
        // number is left out.
        assertEquals(List.of("+15557654321/TYPE=PLMN", "+15553334444/TYPE=PLMN"), to);
    }

    /** SIM slot's row, scrolled into the list on screen. */
    private static SimSettingsItem row(SettingsActivity home, int slot) {
        // Same visible-row count as openMessageLimit. The failure message numbers SIMs from 1, so
        // slot 1 reads "SIM 2".
        int position = 0;
        for (BasePreference<?> row : home.getRows()) {
            if (row instanceof SimSettingsItem && ((SimSettingsItem) row).slot == slot) {
                home.list.recyclerView.scrollToPosition(position);
                SettingsScreens.idle();
                return (SimSettingsItem) row;
            }
            position += row.visible ? 1 : 0;
        }
        throw new AssertionError("no row for SIM " + (slot + 1));
    }

    /** Taps SIM 2's row through the window. */
    private static Dialog openDialog(SettingsActivity home) {
        TestApp.tapThroughWindow(row(home, 1).view);
        return SettingsScreens.shownDialog();
    }
}
