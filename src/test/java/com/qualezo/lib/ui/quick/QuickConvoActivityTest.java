/*
 * Exercises the quick-reply popup, opened through QuickConvoActivity.createIntent for a single
 * sender. The popup must draw the received message and send the typed reply on the default SIM. It
 * must also take the notification away and put it back on request, and mark the conversation read
 * on Done. setUp readies the test app before each test, and tearDown clears the default SMS
 * package that the tests set. The main looper is idled after building the activity and after taps,
 * because loading, sending and menu actions finish in posted work.
 */
package com.qualezo.lib.ui.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.Contact;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.UnreadBadgeManager;
import com.qualezo.lib.ui.convo.BubbleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class QuickConvoActivityTest {

    @Before
    public void setUp() {
        TestApp.ready();
    }

    @After
    public void tearDown() {
        // Clears the default SMS package so the next test starts without it.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }


    /** The quick reply popup, as a notification opens it, shows the message and sends the typed reply. */
    @Test
    public void quickReplyShowsTheMessageAndSendsTheReply() throws InterruptedException {
        TestApp.installed();
        // A dual-SIM phone (the host's SmsManager sends only for a given SIM).
        SubscriptionManager subscriptions = (SubscriptionManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // Two active subscriptions are set up, ids 1 and 2, with the second in slot 1 and id 1
        // made the default. The sent text is then read from the SmsManager for id 1.
        shadowOf(subscriptions).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        ShadowSmsManager.setDefaultSmsSubscriptionId(1);
        // The message arrives before the app becomes the default SMS package.
        TestApp.receiveSms("+15557654321", "Are you coming?");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());

        RecipientList sender = new RecipientList(new Contact("+15557654321", "+15557654321"));
        Intent open = QuickConvoActivity.createIntent(RuntimeEnvironment.getApplication(), false, sender, true, false, false, null);
        QuickConvoActivity activity = Robolectric.buildActivity(QuickConvoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // Drawing into a throwaway bitmap forces a real layout and draw, after which showsText
        // looks for a BubbleView holding the received text.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(TestApp.showsText(window, BubbleView.class, "Are you coming?"));
        // The popup's bar (title, done, open app, call...) is on screen, titled with the sender.
        ActionModeMenu bar = activity.getContentHelper().getMenu();
        assertTrue(bar.container.isShown());
        // The sender has no contact, so the title shows the raw number.
        assertEquals("+15557654321", bar.titleView.getText().toString());

        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("Yes, five minutes");
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        shadowOf(Looper.getMainLooper()).idle();

        // The field clears once the reply is taken for sending; the SMS itself is checked only
        // after sendQueued runs.
        assertEquals("", sendText.getText().toString());
        // The send service is started once the reply is queued.
        TestApp.sendQueued();
        // The parts are joined because the reply may be split into a multipart message; joined,
        // they must equal what was typed.
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("Yes, five minutes", String.join("", sent.getParts()));
        // A sender not in the contacts is offered "Add contact" in the bar's menu.
        bar.overflowButton.performClick();
        assertEquals("Add contact", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(com.facebook.R.drawable.abc_ratingbar_small_material).getTitle().toString());
    }

    /** The popup takes the notification away; "Leave unread" keeps the conversation unread and puts the notification back. */
    @Test
    public void leaveUnreadKeepsTheMessageUnreadAndNotified() throws InterruptedException {
        TestApp.installed();
        TestApp.receiveSms("+15557654321", "Are you coming?");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The received SMS posts exactly one notification, and opening the popup must bring the
        // count to 0.
        assertEquals(1, shadowOf(notifications).size());

        RecipientList sender = new RecipientList(new Contact("+15557654321", "+15557654321"));
        Intent open = QuickConvoActivity.createIntent(RuntimeEnvironment.getApplication(), false, sender, true, false, false, null);
        QuickConvoActivity activity = Robolectric.buildActivity(QuickConvoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        activity.getContentHelper().getMenu().overflowButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the leave-unread item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.leave_unread_button));
        shadowOf(Looper.getMainLooper()).idle();

        // One message stays unread and the notification count returns to 1.
        assertEquals(1, MessageDatabase.getInstance().store.getUnreadCount(activity.controller.getConversationId()));
        assertEquals(1, shadowOf(notifications).size());
    }

    /** Done on the popup reads the conversation: no unread message is left and the badge drops. */
    @Test
    public void doneReadsTheConversation() {
        TestApp.installed();
        // Two delivered messages give an unread count of 2 to start from.
        TestApp.deliverSms("+15557654321", "Are you coming?");
        TestApp.deliverSms("+15557654321", "Hello?");

        RecipientList sender = new RecipientList(new Contact("+15557654321", "+15557654321"));
        Intent open = QuickConvoActivity.createIntent(RuntimeEnvironment.getApplication(), false, sender, true, false, false, null);
        QuickConvoActivity activity = Robolectric.buildActivity(QuickConvoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MessageDatabase.getInstance().store.getUnreadCount(activity.controller.getConversationId()));

        // The overflow is tapped and the looper idled before the latest popup menu is read.
        TestApp.tap(activity.getContentHelper().getMenu().overflowButton);
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.done_button));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, MessageDatabase.getInstance().store.getUnreadCount(activity.controller.getConversationId()));
        // -1 means no badge broadcast was seen. The loop keeps the last ACTION_BADGE_COUNT_UPDATE
        // value, so broadcasts carrying 2 and then 0 leave badge at 0.
        int badge = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (UnreadBadgeManager.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) {
                badge = sent.getIntExtra("badge_count", -1);
            }
        }
        assertEquals(0, badge);
    }
}
