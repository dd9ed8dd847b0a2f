/*
 * Runs the support bot through the real UI on a fixed-size screen with native graphics, so views
 * are laid out and can be drawn. One test presses the notification style screen's Test button and
 * checks the bot's message in the notification and in the list row, along with the row's name and
 * picture. The other talks to the bot in its conversation and checks every answer, and also checks
 * that nothing reached SmsManager. The say helper sends one line and returns only the messages
 * added after it.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.main.MainActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.notificationstyle.NotificationStyleActivity;
import com.qualezo.lib.ui.settings.sections.support.SettingsSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics and the fixed screen qualifiers make layout and drawing real, and the pixel
 * check below depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SupportBotTest {

    /**
     * The notification screen's Test button puts a message from the bot in its own
     * conversation, which the list shows with the bot's name and picture, and notifies it.
     */
    @Test
    public void testButtonPostsToTheBotConversation() throws Exception {
        TestApp.installed();
        NotificationStyleActivity style = SettingsScreens.open(NotificationStyleActivity.class,
                NotificationStyleActivity.createIntent(RuntimeEnvironment.getApplication(), RecipientList.defaultRecipients));
        View button = style.findViewById(R.id.testButton);
        assertEquals("Test", button.getContentDescription().toString());
        assertTrue(TestApp.showsWordUnderIcon(button));
        TestApp.tap(button);
        // Give the delayed work after the tap 2 seconds of looper time to post the message and its
        // notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        String words = style.getString(com.facebook.R.string.com_facebook_like_button_not_liked);
        NotificationManager manager = (NotificationManager) style.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(words, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BaseRecyclerView list = activity.findViewById(R.id.list);
        // Wait up to 5 seconds for the list to hold exactly one row, the bot's conversation.
        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 1));
        ConversationRowHolder row = ConversationRowHolder.holderOf((ViewWrapper) list.getChildAt(0));
        assertEquals(words, row.lastMessageText.getText().toString());
        // The team's name, as the first commit's team checks give it, in the list and the notification.
        assertEquals("Text Message", row.displayName.getText().toString());
        assertEquals("Text Message", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The bot's picture is the app's icon (a blue square), not a generated avatar.
        View photo = row.contactPhoto;
        // Draw the photo into a bitmap of the same size and compare the RGB of its centre pixel,
        // with alpha masked off by 0xFFFFFF.
        Bitmap drawn = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(drawn));
        assertEquals(0x1976d2, drawn.getPixel(photo.getWidth() / 2, photo.getHeight() / 2) & 0xFFFFFF);
    }

    /**
     * In the bot's conversation the bot answers what the user writes, and nothing
     * goes to the radio: a greeting, the help offer and its yes, two different tips, and after two
     * phrases it does not know (it stays silent once), its fallback.
     */
    @Test
    public void botAnswersInItsConversation() throws Exception {
        TestApp.installed();
        // The platform's SmsManager outlives a test: what other tests sent stays its last send.
        Object sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        Object mms = shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams();
        ConvoActivity activity = TestApp.openConversation("Support Crew");

        // A greeting gets two replies in this order. The expected texts come from resources, so
        // the test follows the app's wording.
        assertEquals(List.of(string(com.facebook.R.string.abc_searchview_description_voice),
                string(com.facebook.R.string.abc_searchview_description_submit)), say(activity, "hi"));
        assertEquals(List.of(string(R.string.bot_help9_toUser_offer)), say(activity, "help"));
        // Saying yes to the help offer also opens the support settings screen, which Robolectric
        // records as the next started activity.
        assertEquals(List.of(string(R.string.bot_help9_toUser_gotoSupport)), say(activity, "yes"));
        assertEquals(SettingsSupportActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        List<String> tip = say(activity, "tell me a tip");
        List<String> another = say(activity, "tell me a tip");
        assertEquals(1, tip.size());
        assertEquals(1, another.size());
        assertTrue(tip.get(0).startsWith("Tip:"));
        // Two tip requests get one reply each, both starting with "Tip:", and the two tips differ.
        assertNotEquals(tip, another);
        // The first unknown phrase gets no answer; the second gets the fallback, which is one
        // string formatted with another.
        assertEquals(List.of(), say(activity, "what's the weather"));
        assertEquals(List.of(activity.getString(com.facebook.R.string.abc_shareactionprovider_share_with_application,
                string(com.facebook.R.string.com_facebook_loginview_log_out_action))), say(activity, "sing a song"));

        // The fallback must also appear in a BubbleView in the message list within 3 seconds, so
        // it is shown and not only stored.
        assertTrue(TestApp.idleUntil(3000, () -> TestApp.showsText(activity.findViewById(R.id.messageList), BubbleView.class,
                activity.getString(com.facebook.R.string.abc_shareactionprovider_share_with_application,
                        string(com.facebook.R.string.com_facebook_loginview_log_out_action)))));
        assertSame(sms, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
        assertSame(mms, shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Sends text with the send button, runs the send services it starts, and gives the bot's new messages. */
    private static List<String> say(ConvoActivity activity, String text) throws InterruptedException {
        // With no bot conversation yet the id is 0 and the count is 0, so every message found
        // later counts as new.
        long convoId = Notifier.getInstance().getBotConvoId();
        int before = convoId == 0 ? 0 : MessageDatabase.getInstance().getMessageCount(convoId);
        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        // Twenty rounds of a 10 ms sleep plus 250 ms of looper time give replies and background
        // threads 5 seconds of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Only SmsServiceImpl intents are run. Other started services are taken off the
                // list and ignored.
                if (SmsServiceImpl.class.getName().equals(next.getComponent().getClassName())) {
                    SmsServiceImpl service = Robolectric.buildService(SmsServiceImpl.class, next).create().startCommand(0, 1).get();
                    shadowOf(service.thread.getLooper()).idle();
                }
            }
        }
        List<String> replies = new ArrayList<>();
        MessageCursor messages = MessageDatabase.getInstance().queryConvoMessages(Notifier.getInstance().getBotConvoId());
        try {
            for (int i = 0; messages.cursor.moveToNext(); i++) {
                // Skip rows that existed before the send and keep only box type 0, which leaves
                // the user's own line out of the replies.
                if (i >= before && messages.getBoxType() == 0) {
                    replies.add(messages.getText());
                }
            }
        } finally {
            messages.cursor.close();
        }
        return replies;
    }
}
