package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ActionModeMenu;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ui.main.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/** What the conversation screen draws of its bubbles, read from a picture of the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleDrawTest {

    @Before
    public void setUp() {
        App.springSystem = null;
    }

    /** A message locked from the selection bar's overflow is drawn with the lock beside its text. */
    @Test
    public void lockedMessageDrawsItsLock() throws Exception {
        TestApp.installed();
        TestApp.receiveSms("+15551230000", "Keep this one");
        ConvoActivity activity = TestApp.openConversation("+15551230000");
        View list = activity.findViewById(R.id.messageList);
        // A phone has been up for a while: the list takes no first touch for a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.tapThroughWindow(MessageMenuTest.find(list, "Keep this one"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu's "Select more" (an icon where its words don't fit), then Lock in the bar's overflow.
        TestApp.tapThroughWindow(activity.getWindow().getDecorView().findViewById(R.id.multiple));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActionModeMenu bar = activity.getContentHelper().actionMode;
        TestApp.tapThroughWindow(bar.overflowButton);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if ("Lock".equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        assertTrue(TestApp.idleUntil(3000, () -> ((BubbleView) MessageMenuTest.find(list, "Keep this one")).isUnsent));

        int lock = ThemeManager.getInstance().settings.getPrimary().alertColor;
        int drawn = TestApp.countPixels(MessageMenuTest.find(list, "Keep this one"), pixel -> Math.abs(Color.red(pixel) - Color.red(lock))
                + Math.abs(Color.green(pixel) - Color.green(lock)) + Math.abs(Color.blue(pixel) - Color.blue(lock)) < 40);
        assertTrue("lock pixels " + drawn, drawn > 30);
    }

    /** The times a swipe to the left draws out beside the bubbles read on the screen. */
    @Test
    public void bubbleTimeIsDrawnVisible() throws Exception {
        TestApp.installed();
        TestApp.receiveSms("+15551230000", "What time is it?");
        ConvoActivity activity = TestApp.openConversation("+15551230000");
        View list = activity.findViewById(R.id.messageList);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Over the list, above the bubble.
        float x = at[0] + list.getWidth() * 0.8f;
        float y = at[1] + list.getHeight() / 3f;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, x - i * list.getWidth() * 0.05f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        int background = ThemeManager.getInstance().getScreenBackground();
        int drawn = TestApp.countPixels(list.findViewById(R.id.timestamp), pixel -> TestApp.standsOut(pixel, background));
        assertTrue("time pixels " + drawn, drawn > 10);
    }
}
