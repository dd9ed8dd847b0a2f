/*
 * Renders the main conversation list on a fixed 360x640 dp xhdpi screen and checks what a user
 * would see. SMS messages from two numbers are delivered through TestApp before MainActivity
 * opens. The test then polls until the list shows two rows with the newest message on top. It
 * checks the first row's views against each other, its text colours against ThemeManager's
 * background, and the words on its buttons. The whole window is saved as a PNG before another SMS
 * checks that the list reorders.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Fixed qualifiers make the view bounds and heights repeatable; native graphics mode lets the
 * decor view draw real pixels into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConvoListRowsTest {

    /** Each row shows its name, time and last message apart; a new message changes the first row. */
    @Test
    public void rowsShowNameTimeAndLastMessage() throws Exception {
        TestApp.installed();
        TestApp.receiveSms("+15554443333", "Lunch?");
        TestApp.receiveSms("+15552221111", "See you at the station at six");
        // A third message from the first number makes that conversation the newest, so it should
        // be the top row showing "At noon".
        TestApp.receiveSms("+15554443333", "At noon");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BaseRecyclerView list = activity.findViewById(R.id.list);
        // Both conditions are polled, since two rows can appear before the top one shows the
        // latest text.
        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 2 && lastMessage(list).equals("At noon")));
        ConversationRowHolder first = ConversationRowHolder.holderOf((ViewWrapper) list.getChildAt(0));
        assertEquals("+15554443333", first.displayName.getText().toString());
        assertFalse(first.bodyText.getText().toString().isEmpty());
        assertNotNull(first.contactPhoto.getDrawable());
        Rect name = bounds(first.displayName);
        // The bodyText view is the one treated here as the row's time.
        Rect time = bounds(first.bodyText);
        Rect text = bounds(first.lastMessageText);
        // Checks every pair of the three rects; any overlap fails.
        assertFalse(Rect.intersects(name, time) || Rect.intersects(name, text) || Rect.intersects(time, text));
        assertTrue(text.height() > 0);
        // The app starts in the dark mode (darkThemeTri 1): name and message stand out on its background.
        int background = ThemeManager.getInstance().getScreenBackground();
        assertTrue(TestApp.standsOut(first.displayName.getCurrentTextColor(), background));
        assertTrue(TestApp.standsOut(first.lastMessageText.getCurrentTextColor(), background));
        // The placeholder-art buttons say what they do: the row's call and the bar's search show their words.
        View call = list.getChildAt(0).findViewById(com.facebook.R.drawable.com_facebook_button_send_background);
        View search = activity.findViewById(R.id.search_menu_item);
        assertEquals("Call", call.getContentDescription().toString());
        assertEquals("Search", search.getContentDescription().toString());
        assertTrue(TestApp.showsWordUnderIcon(call) && TestApp.showsWordUnderIcon(search));
        // No dialog or widget style on the theme: the window fills the screen.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.getWindow().getDecorView().getHeight());
        draw(activity.getWindow().getDecorView());

        // This message goes to the other conversation; seeing it in child 0 shows that
        // conversation has moved to the top.
        TestApp.receiveSms("+15552221111", "On my way");
        assertTrue(TestApp.idleUntil(5000, () -> lastMessage(list).equals("On my way")));
    }

    private static String lastMessage(BaseRecyclerView list) {
        // An empty list yields "" so the polling predicate does not fail before any row exists.
        return list.getChildCount() == 0 ? ""
                : ConversationRowHolder.holderOf((ViewWrapper) list.getChildAt(0)).lastMessageText.getText().toString();
    }

    private static Rect bounds(View view) {
        Rect rect = new Rect();
        // Global visible rects use window-wide coordinates, so views in different parents can be
        // compared directly.
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /** The picture of the list, as the user sees it, in target/convolist.png. */
    private static void draw(View decor) throws Exception {
        // The bitmap matches the decor's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/convolist.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
