/*
 * Robolectric tests post a real new-message notification through TestApp.deliverSms and then fire
 * its PendingIntents as the system would. Firing goes through send, which also runs any
 * WearableActionReceiver service that was started and idles that service's own looper thread. The
 * helpers convoId and notification find Ann's conversation and the notification posted under its
 * id. One test drives the car extras' read and reply intents. The other sets the buttons in
 * DefineActionsActivity through choose and touch, then checks that the next notification carries
 * them in order and that each one acts.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.quick.QuickConvoActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.notificationstyle.DefineActionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the actions of a new message's notification do, fired as the system fires them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {

    /**
     * The same number serves as both the contact's number and its name, so every lookup builds an
     * identical RecipientList.
     */
    private static final String ANN = "+15551230001";

    @Before
    public void setUp() {
        TestApp.installed();
    }

    /** The car's reply sends the text typed (spoken) in the car; its read marks the conversation read. */
    @Test
    public void carReplySendsAndCarReadReads() throws Exception {
        TestApp.deliverSms(ANN, "Are you driving?");
        // The read intent is sent with no fill-in, and afterwards no message in the conversation
        // is unread.
        send(car("on_read"), null);
        assertEquals(0, MessageDatabase.getInstance().store.getUnreadCount(convoId()));

        TestApp.deliverSms(ANN, "Call me when you stop");
        // The key "voiceReply" must match the result key of the notification's own RemoteInput,
        // because addResultsToIntent files the typed text under that input's key.
        Bundle typed = new Bundle();
        typed.putCharSequence("voiceReply", "On my way");
        Intent reply = new Intent();
        // The RemoteInput is read from the posted car extras, so the reply intent carries exactly
        // the input the notification declared.
        RemoteInput.addResultsToIntent(new RemoteInput[] {notification().extras.getBundle("android.car.EXTENSIONS")
                .getBundle("car_conversation").getParcelable("remote_input")}, reply, typed);
        send(car("on_reply"), reply);

        MessageCursor messages = MessageDatabase.getInstance().store.getMessagesForConvo(convoId());
        // The sent reply is expected as the conversation's last message row.
        messages.cursor.moveToLast();
        assertEquals("On my way", messages.getText());
        messages.cursor.close();
    }

    /**
     * A fresh install shows mark as read, direct reply and not used; the buttons chosen instead
     * are the next notification's, in order, and each works.
     */
    @Test
    public void chosenButtonsAreTheNotificationsAndWork() throws Exception {
        DefineActionsActivity screen = SettingsScreens.open(DefineActionsActivity.class,
                DefineActionsActivity.createIntent(RuntimeEnvironment.getApplication(), RecipientList.defaultRecipients));
        List<ActionButtonPreference> buttons = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (BasePreference<?> row : screen.getRows()) {
            // Only rows of group 0 are collected; rows of any other group are left out of both
            // lists.
            if (row instanceof ActionButtonPreference && ((ActionButtonPreference) row).group == 0) {
                buttons.add((ActionButtonPreference) row);
                shown.add(row.summary.toString());
            }
        }
        // These are the defaults before any choice is made.
        assertEquals(Arrays.asList("Mark as read", "Direct reply", "Not used"), shown);
        choose(screen, buttons.get(0), "Delete");
        choose(screen, buttons.get(1), "Mark as unread");
        choose(screen, buttons.get(2), "Quick reply");

        TestApp.deliverSms(ANN, "Lunch?");
        Notification.Action[] actions = notification().actions;
        assertEquals(3, actions.length);
        assertEquals(Arrays.asList("Delete", "Mark as unread", "Quick reply"),
                Arrays.asList(actions[0].title.toString(), actions[1].title.toString(), actions[2].title.toString()));

        // Mark as unread cancels the notification and leaves the one "Lunch?" message unread.
        send(actions[1].actionIntent, null);
        assertNull(notification());
        assertEquals(1, MessageDatabase.getInstance().store.getUnreadCount(convoId()));

        send(actions[2].actionIntent, null);
        assertEquals(QuickConvoActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Delete runs last because it removes the conversation's messages, which the other two
        // actions act on. It leaves zero unread and zero rows.
        send(actions[0].actionIntent, null);
        assertEquals(0, MessageDatabase.getInstance().store.getUnreadCount(convoId()));
        MessageCursor messages = MessageDatabase.getInstance().store.getMessagesForConvo(convoId());
        assertEquals(0, messages.cursor.getCount());
        messages.cursor.close();
    }

    /** Opens the button's choices, ticks the one labelled label and confirms with OK. */
    private static void choose(DefineActionsActivity screen, ActionButtonPreference button, String label) {
        SettingsScreens.tap(screen, button);
        Dialog dialog = SettingsScreens.shownDialog();
        ListView choices = dialog.findViewById(android.R.id.list);
        // A ListView holds child views only for visible rows. setSelection followed by an idle
        // lays the chosen row out, and its child index is the position minus
        // getFirstVisiblePosition, e.g. position 5 with first visible 3 gives child 2.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (label.equals(choices.getAdapter().getItem(i).toString())) {
                // The list scrolls the choice into view.
                choices.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                touch(choices.getChildAt(i - choices.getFirstVisiblePosition()));
            }
        }
        // OK confirms the ticked choice, and the preference's summary must then show that label.
        touch(dialog.findViewById(R.id.ok));
        SettingsScreens.idle();
        assertEquals(label, button.summary.toString());
    }

    /** A finger down and up on the view, dispatched through its window. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, e.g. a view at (10, 200) that is 100 by 40 is
        // touched at (60, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Dispatching from the root view sends the events down the hierarchy from the window's
        // top, as a real touch travels.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // A list acts on a tap once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static PendingIntent car(String action) {
        // Reads the named PendingIntent ("on_read" or "on_reply") from the car conversation bundle
        // of the current notification.
        return notification().extras.getBundle("android.car.EXTENSIONS").getBundle("car_conversation").getParcelable(action);
    }

    /** The system sends the action's intent (with what it fills in); the action service handles it. */
    private static void send(PendingIntent action, Intent fillIn) throws Exception {
        // fillIn carries what the system adds, such as remote input results; with null the intent
        // goes as built.
        action.send(RuntimeEnvironment.getApplication(), 0, fillIn);
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started service intent. Only WearableActionReceiver is built and started,
        // and its work runs on its own thread, so that thread's looper is idled.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (WearableActionReceiver.class.getName().equals(started.getComponent().getClassName())) {
                WearableActionReceiver service = Robolectric.buildService(WearableActionReceiver.class, started).create().startCommand(0, 1).get();
                shadowOf(service.thread.getLooper()).idle();
            }
        }
        // A second idle runs whatever the service posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long convoId() {
        MessageCursor2 convo = MessageDatabase.getInstance().store.getConvoByParticipants(new RecipientList(new Contact(ANN, ANN)));
        convo.moveToFirst();
        return convo.getId();
    }

    private static Notification notification() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted under its conversation id cast to int. The call gives null once
        // that notification is cancelled, as the mark-as-unread check relies on.
        return shadowOf(notifications).getNotification((int) convoId());
    }
}
