package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.ui.main.MainActivity;
import com.qualezo.lib.ui.settings.sections.main.SettingsPerContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConvoListSelectionTest {

    /**
     * The app's event bus outlives a test, and so do the settings screens earlier tests left open
     * (About, after a resync). Their Resync row would start its spinner on this test's sync events,
     * and drawing it runs the clock past the app's start-up sync, whose list reload closes an armed
     * delete can between the two taps. They are taken off the bus, as closing them would.
     */
    @Before
    public void setUp() {
        EventBus bus = App.getBus();
        synchronized (bus) {
            for (Object subscriber : new ArrayList<>(bus.typesBySubscriber.keySet())) {
                if (subscriber instanceof PreferenceListFragment) {
                    bus.unregister(subscriber);
                }
            }
        }
    }

    /** From the list: long-hold a conversation, choose Per contact settings, and its settings open. */
    @Test
    public void longHoldOffersPerContactSettings() throws Exception {
        TestApp.installed();
        TestApp.receiveSms("+15554443333", "Lunch?");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BaseRecyclerView list = activity.findViewById(R.id.list);
        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 1));

        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));

        ActionModeMenu bar = activity.getContentHelper().actionMode;
        assertNotNull(bar);
        // The held row is shaded as selected.
        assertNotNull(list.getChildAt(0).getBackground().getCurrent());
        assertNotNull(bar.getButton(R.id.delete));
        bar.overflowButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(activity.getString(R.string.settings_per_contact_settings_title), popup.getMenu().getItem(0).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));

        Intent next = shadowOf(activity).getNextStartedActivity();
        SettingsPerContactActivity screen = Robolectric.buildActivity(SettingsPerContactActivity.class, next).setup().get();
        assertEquals("+15554443333", screen.getRecipients().first().number);
    }

    /**
     * From a row: the first tap on its delete can arms it, the second deletes the conversation,
     * also when it comes quickly (200 ms after the first, as a double tap would).
     */
    @Test
    public void rowDeleteButtonDeletesOnSecondTap() throws Exception {
        TestApp.installed();
        TestApp.receiveSms("+15554443333", "Lunch?");
        TestApp.receiveSms("+15552221111", "At noon");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BaseRecyclerView list = activity.findViewById(R.id.list);
        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 2));

        for (int i = 0; i < 2; i++) {
            View can = list.getChildAt(0).findViewById(R.id.deleteButton);
            int[] at = new int[2];
            can.getLocationInWindow(at);
            float x = at[0] + can.getWidth() / 2f;
            float y = at[1] + can.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }

        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 1));
        // The new-message button has grown back in after the bottom sheet came up.
        assertEquals(1f, activity.findViewById(R.id.floating_button_background).getScaleX(), 0f);
        MessageCursor2 convos = MessageDatabase.getInstance().store.getConvos(false);
        assertEquals(1, convos.cursor.getCount());
        convos.cursor.close();
    }
}
