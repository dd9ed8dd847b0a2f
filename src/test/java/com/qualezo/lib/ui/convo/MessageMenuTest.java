/*
 * Drives the message menu and selection bar of the conversation screen by tapping bubbles found by
 * their exact text. It checks the effects on the clipboard, dialogs, toasts, the app's store and,
 * through PhoneStoreProvider, the phone's message store, including after a resync. Menu entries
 * are found by walking the window's views for a TextView with that label once the menu has faded
 * in. Bar overflow entries are picked from the latest PopupMenu. Delete on the bar takes two taps,
 * the first arming the delete animation and the second confirming.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.MessageCursor;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.PhoneStoreProvider;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.main.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

    /** The app's one spring system outlives a test; a frame it had posted is gone with the old looper queue. */
    @Before
    public void setUp() {
        App.springSystem = null;
    }

    /** A tap on a bubble opens its menu: "Copy text" then "Copy" puts the text on the clipboard; "Details" shows what it is. */
    @Test
    public void bubbleMenuCopiesAndShowsDetails() throws InterruptedException {
        TestApp.installed();
        TestApp.receiveSms("+15551230000", "See you at noon");
        ConvoActivity activity = TestApp.openConversation("+15551230000");
        View bubble = find(activity.findViewById(R.id.messageList), "See you at noon");

        TestApp.tap(bubble);
        // "Copy text" brings up a "Copy" control, whose tap puts the text on the clipboard.
        tapText(activity, "Copy text");
        tapText(activity, "Copy");
        // After copying, the menu has left the window.
        assertNull(find(activity.getWindow().getDecorView(), "Copy text"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("See you at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TestApp.tap(bubble);
        tapText(activity, "Details");
        View details = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // The details dialog must show the message kind, direction, sender number and the word
        // Received.
        assertTrue(TestApp.showsText(details, TextView.class, "SMS"));
        assertTrue(TestApp.showsText(details, TextView.class, "From"));
        assertTrue(TestApp.showsText(details, TextView.class, "+15551230000"));
        assertTrue(TestApp.showsText(details, TextView.class, "Received"));
    }

    /** A long press on a bubble selects it and opens the bar, a tap adds another, delete (its lid open, then confirmed) removes both. */
    @Test
    public void longPressSelectsAndBarDeletes() throws InterruptedException {
        TestApp.installed();
        TestApp.receiveSms("+15551230000", "First");
        TestApp.receiveSms("+15551230000", "Second");
        ConvoActivity activity = TestApp.openConversation("+15551230000");
        View list = activity.findViewById(R.id.messageList);
        int[] at = new int[2];
        // The touch is dispatched to the list, so the point is the bubble's screen position minus
        // the list's, plus half its size. A list at (0, 100) and a 200×60 bubble at (20, 300) give
        // x = 120, y = 230.
        list.getLocationOnScreen(at);
        View first = find(list, "First");
        first.getLocationOnScreen(at2);
        float x = at2[0] - at[0] + first.getWidth() / 2f;
        float y = at2[1] - at[1] + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper runs past the long-press timeout plus 100 ms, so the down becomes a long
        // press before the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        // The at array now holds Second's position while at2 still holds First's, so the check
        // compares their tops.
        find(list, "Second").getLocationOnScreen(at);
        assertTrue("the newer message is below", at2[1] < at[1]);
        // With the bar open, a tap adds Second to the selection instead of opening its menu.
        TestApp.tap(find(list, "Second"));
        shadowOf(Looper.getMainLooper()).idle();

        ActionModeMenu bar = activity.getContentHelper().actionMode;
        assertEquals("2 selected", bar.titleView.getText().toString());
        // The first tap only arms the delete animation; the second, after the check, confirms the
        // delete.
        bar.getButton(R.id.delete).performClick();
        assertTrue("the lid opens", activity.convoController.messageListController.callbacks.controller.deleteConfirmation.deleteAnimation.isArmed());
        bar.getButton(R.id.delete).performClick();
        long thread = activity.convoController.getConversationId();
        // The delete runs off the main thread, so this polls until the conversation is empty.
        assertTrue(TestApp.idleUntil(5000, () -> MessageDatabase.getInstance().queryConvoMessages(thread).getCount() == 0));
    }

    /**
     * Lock from the bar's overflow: a delete of a selection holding the locked message asks, says
     * it keeps it and deletes the other; the locked one offers Unlock, which clears the lock.
     */
    @Test
    public void lockedMessageIsKeptByDeleteAndUnlocks() throws InterruptedException {
        TestApp.installed();
        TestApp.receiveSms("+15551230000", "Keep");
        TestApp.receiveSms("+15551230000", "Drop");
        ConvoActivity activity = TestApp.openConversation("+15551230000");
        View list = activity.findViewById(R.id.messageList);
        long thread = activity.convoController.getConversationId();
        ActionModeMenu bar = selectMore(activity, "Keep");
        assertTrue(tapOverflow(bar, "Lock"));
        // locked() looks at the first message, which the test expects to be Keep, the one received
        // first.
        assertTrue(TestApp.idleUntil(3000, () -> locked(thread)));

        bar = selectMore(activity, "Keep");
        TestApp.tap(find(list, "Drop"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two taps, as in the plain delete: arm, then confirm.
        bar.getButton(R.id.delete).performClick();
        bar.getButton(R.id.delete).performClick();
        // One message remains: the locked one is kept and the other is gone.
        assertTrue(TestApp.idleUntil(5000, () -> MessageDatabase.getInstance().queryConvoMessages(thread).getCount() == 1));
        assertTrue(TestApp.showsText(ShadowToast.getLatestToast().getView(), TextView.class, "Locked messages were not deleted"));
        assertTrue(locked(thread));

        bar = selectMore(activity, "Keep");
        // A selection holding a locked message offers no Lock, only Unlock.
        assertFalse(tapOverflow(bar, "Lock"));
        assertTrue(tapOverflow(bar, "Unlock"));
        assertTrue(TestApp.idleUntil(3000, () -> !locked(thread)));
    }

    /** A lock set in the app reaches the phone's message store, so a resync keeps it; unlock clears it there. */
    @Test
    public void lockReachesThePhoneStoreAndOutlivesAResync() throws InterruptedException {
        TestApp.installed();
        PhoneStoreProvider phone = PhoneStoreProvider.install();
        TestApp.receiveSms("+15559870000", "Keep this one");
        // Waits until the received text has reached the phone store before it is locked.
        assertTrue(TestApp.idleUntil(5000, () -> phone.bodies(false).contains("Keep this one")));
        ConvoActivity activity = TestApp.openConversation("+15559870000");
        assertTrue(tapOverflow(selectMore(activity, "Keep this one"), "Lock"));
        // The lock must reach the phone store before the resync, or the resync could bring the
        // message back unlocked.
        assertTrue(TestApp.idleUntil(5000, () -> phone.bodies(true).contains("Keep this one")));

        // After the resync, the lock is read back from the app's store for the reopened
        // conversation.
        TestApp.resync();
        ConvoActivity again = TestApp.openConversation("+15559870000");
        assertTrue(locked(again.convoController.getConversationId()));
        assertTrue(tapOverflow(selectMore(again, "Keep this one"), "Unlock"));
        assertTrue(TestApp.idleUntil(5000, () -> !phone.bodies(true).contains("Keep this one")));
        // The bar's closing springs come to rest: the app's one spring system outlives the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A message deleted from its bubble's menu is deleted from the phone's message store too, so a resync keeps it gone. */
    @Test
    public void deletedMessageStaysDeletedAfterAResync() throws InterruptedException {
        TestApp.installed();
        PhoneStoreProvider phone = PhoneStoreProvider.install();
        TestApp.receiveSms("+15559871111", "Keep me");
        TestApp.receiveSms("+15559871111", "Delete me");
        assertTrue(TestApp.idleUntil(5000, () -> phone.bodies(false).contains("Delete me")));
        ConvoActivity activity = TestApp.openConversation("+15559871111");
        TestApp.tap(find(activity.findViewById(R.id.messageList), "Delete me"));
        // A delete from the bubble's menu takes a single tap, unlike the bar's two.
        tapText(activity, "Delete");
        assertTrue(TestApp.idleUntil(5000, () -> !phone.bodies(false).contains("Delete me")));

        TestApp.resync();
        ConvoActivity again = TestApp.openConversation("+15559871111");
        // Waits for the kept message to show, so the absence check that follows runs on a filled
        // list.
        assertTrue(TestApp.idleUntil(5000, () -> find(again.findViewById(R.id.messageList), "Keep me") != null));
        assertNull(find(again.findViewById(R.id.messageList), "Delete me"));
    }

    private static ActionModeMenu selectMore(ConvoActivity activity, String text) throws InterruptedException {
        // A tap opens the bubble's menu, whose "Select more" opens the bar with that bubble
        // selected.
        TestApp.tap(find(activity.findViewById(R.id.messageList), text));
        tapText(activity, "Select more");
        return activity.getContentHelper().actionMode;
    }

    /** Opens the bar's overflow and taps the entry with this label; says whether it was offered. */
    private static boolean tapOverflow(ActionModeMenu bar, String label) {
        // Every call opens a new popup, so the latest one is the one just opened.
        bar.overflowButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (label.equals(item.getTitle().toString())) {
                // Calls the popup's listener with the item, as a tap on it would, then runs the
                // work it posts.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        // Closes the popup when the label is missing, so it doesn't linger into the next step.
        popup.dismiss();
        return false;
    }

    /** Whether the conversation's first message is locked in the store. */
    private static boolean locked(long thread) {
        MessageCursor messages = MessageDatabase.getInstance().queryConvoMessages(thread);
        // Returns false for an empty conversation, since moveToFirst fails.
        return messages.cursor.moveToFirst() && messages.isLocked();
    }

    /**
     * A second location buffer for longPressSelectsAndBarDeletes, so one bubble's position
     * survives while another's is read.
     */
    static final int[] at2 = new int[2];

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * string exactly, or null if none does.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapText(ConvoActivity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // The menu fades in on a spring that steps every 16 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = find(root, text);
        // The label must be present, shown and fully faded in, so a control still fading or hidden
        // fails with the label as the message.
        assertTrue(text, button != null && button.isShown() && button.getAlpha() == 1f);
        button.performClick();
        // Runs the animations and work the click started before the caller checks their effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
