/*
 * Moves the clock to 25 December and opens the conversation list, then checks that the first view
 * in the toolbar is an image that draws noticeably green. Native graphics mode renders real
 * pixels, so the colour test reads what was actually drawn.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.qualezo.lib.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/** The conversation list's toolbar from 24 to 26 December. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.qualezo.lib.ConversationListActivity")
public class SeasonalIconTest {

    /** On 25 December the launcher opens the list, its toolbar led by the seasonal icon. */
    @Test
    public void listOpensOnChristmasDayWithTheSeasonalIcon() {
        TestApp.installed();
        Calendar christmas = Calendar.getInstance();
        // Noon on 25 December of the next year, in the default time zone and calendar.
        christmas.set(christmas.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 25, 12, 0);
        SystemClock.setCurrentTimeMillis(christmas.getTimeInMillis());
        // The activity is made visible so its toolbar is laid out and drawn before the pixels are
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        View icon = activity.toolbar.container.getChildAt(0);
        assertTrue(icon instanceof ImageView);
        // A pixel counts as green when its green channel is more than 40 above both red and blue.
        int green = TestApp.countPixels(icon, pixel -> Color.green(pixel) > Color.red(pixel) + 40 && Color.green(pixel) > Color.blue(pixel) + 40);
        // More than 50 such pixels are required; the message shows the actual count when the check
        // fails.
        assertTrue("green pixels " + green, green > 50);
    }
}
