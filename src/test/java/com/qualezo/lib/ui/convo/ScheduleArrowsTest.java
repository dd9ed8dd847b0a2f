/*
 * A Robolectric test with native graphics that opens the schedule page of the plus panel and walks
 * its month calendar forward and back, tapping the arrows through the window. At each step it
 * compares the shown month's title with a Calendar moved the same way and formatted with
 * MonthPage.titleFormat. shows() counts the drawn pixels that stand out from the theme's screen
 * background, so the arrows are judged by what is actually drawn.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.MonthPage;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ui.common.base.BaseViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;

/** The scheduled send's calendar: its month arrows show and turn the month. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleArrowsTest {

    @Test
    public void monthArrowsShowAndTurnTheMonth() {
        TestApp.ready();
        ConvoActivity activity = TestApp.openConversation("+15551234567");
        // Taps go through the window, so the touch handling of parent views is part of the path.
        TestApp.tapThroughWindow(activity.findViewById(R.id.plus_button));
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tapThroughWindow(activity.findViewById(R.id.pluspanel_tab_schedule));
        // A full simulated second lets the page change and its animation finish before the views
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View previous = activity.findViewById(R.id.schedule_calendar_previous);
        View next = activity.findViewById(R.id.schedule_calendar_next);
        Calendar month = Calendar.getInstance();

        // This month: only the way on shows.
        assertEquals(MonthPage.titleFormat.format(month.getTime()), shownMonth(activity));
        // The calendar opens at the current month with the previous arrow not showing.
        assertFalse(shows(previous));
        assertTrue(shows(next));

        TestApp.tapThroughWindow(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        month.add(Calendar.MONTH, 1);
        assertEquals(MonthPage.titleFormat.format(month.getTime()), shownMonth(activity));
        // One month on, both arrows show.
        assertTrue(shows(previous));
        assertTrue(shows(next));

        TestApp.tapThroughWindow(previous);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        month.add(Calendar.MONTH, -1);
        assertEquals(MonthPage.titleFormat.format(month.getTime()), shownMonth(activity));
    }

    /** The title of the month page the calendar shows. */
    private static String shownMonth(ConvoActivity activity) {
        BaseViewPager pager = activity.findViewById(R.id.schedule_calendar);
        // The adapter item at the pager's current position is the MonthPage on screen.
        MonthPage page = (MonthPage) pager.getItemForPosition(pager.getCurrentItem());
        return page.titleView.getText().toString();
    }

    /** Whether the arrow is drawn on the screen: pixels that stand out where it lies. */
    private static boolean shows(View arrow) {
        int background = ThemeManager.getInstance().getScreenBackground();
        // isShown() is false when the arrow or any ancestor is not visible. Otherwise more than 20
        // contrasting pixels have to be present for the arrow to count as drawn.
        return arrow.isShown() && TestApp.countPixels(arrow, pixel -> TestApp.standsOut(pixel, background)) > 20;
    }
}
