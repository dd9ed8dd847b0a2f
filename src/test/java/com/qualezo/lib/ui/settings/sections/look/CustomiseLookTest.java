/*
 * Robolectric tests that drive the look settings end to end through the SettingsScreens helpers:
 * open a screen, tap a row, act on the dialog it shows, then idle so the effect settles. The font
 * size and font tests read back what AppPreferences stored after OK. The font test also rebuilds
 * MainActivity after re-running TypefaceManager.init, and compares the first row's text before and
 * after. The icon colour test reads which launcher aliases the package manager reports as enabled.
 * The bubble test renders preview views into a bitmap under native graphics and samples a pixel.
 */
package com.qualezo.lib.ui.settings.sections.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AppIconColorItem;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.BubbleStyleSettingsItem2;
import com.qualezo.lib.ConversationRowHolder;
import com.qualezo.lib.CoverFlowAdapter;
import com.qualezo.lib.CustomiseLookItem;
import com.qualezo.lib.FontPreference;
import com.qualezo.lib.FontScale;
import com.qualezo.lib.FontSizePreference;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ThumbSettings;
import com.qualezo.lib.TypefaceCache;
import com.qualezo.lib.TypefaceManager;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.common.base.BaseSlider;
import com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.main.MainActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.main.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomiseLookTest {

    /** The settings home opens the look screen, whose font size dialog stores the size chosen on OK. */
    @Test
    public void fontSizeDialogStoresTheChosenSize() {
        TestApp.ready();
        // Opening from the settings home means the look screen is reached by the same row tap a
        // user makes, and openNext checks that this tap started the look activity.
        SettingsActivity home = SettingsScreens.open(SettingsActivity.class, SettingsActivity.createIntent(RuntimeEnvironment.getApplication()));
        SettingsScreens.tap(home, SettingsScreens.row(home, CustomiseLookItem.class));
        SettingsCustomiseLookActivity look = SettingsScreens.openNext(home, SettingsCustomiseLookActivity.class);

        // The last entry of FontScale.sizes, which the slider's last index picks further down.
        int largest = FontScale.sizes[FontScale.sizes.length - 1];
        // Without this, the final check would also pass if OK stored nothing.
        assertNotEquals(largest, AppPreferences.getInstance().textSizePref.get().intValue());
        SettingsScreens.tap(look, SettingsScreens.row(look, FontSizePreference.class));
        Dialog dialog = SettingsScreens.shownDialog();
        // The largest size's label is drawn at that size (31.5sp), not many times over.
        assertEquals(31.5f, ((TextView) dialog.findViewById(com.facebook.R.drawable.abc_action_bar_item_background_material)).getTextSize()
                / look.getResources().getDisplayMetrics().scaledDensity, 0.5f);
        ((BaseSlider) dialog.findViewById(R.id.slider)).setIndex(FontScale.sizes.length - 1);
        dialog.findViewById(R.id.ok).performClick();
        // Runs the work queued on the main thread, so anything OK posted has happened before the
        // preference is read.
        SettingsScreens.idle();

        assertEquals(largest, AppPreferences.getInstance().textSizePref.get().intValue());
    }

    /**
     * Gilroy chosen in the font dialog is stored, and from the next start the list's text is
     * drawn in it, at the size and colour the app font had.
     */
    @Test
    public void chosenFontDrawsTheListFromTheNextStart() throws Exception {
        TestApp.installed();
        // One received message gives exactly the one conversation row that firstRowText waits for.
        TestApp.receiveSms("+15554443333", "Lunch?");
        TextView before = firstRowText();
        // An identity check, so it passes only if TypefaceCache.load hands back the same Typeface
        // object for a given asset path.
        assertSame(TypefaceCache.load(before.getContext().getAssets(), "fonts/Roboto-Light.ttf"), before.getTypeface());

        // Opened straight from an intent here, without the settings home.
        SettingsCustomiseLookActivity look = SettingsScreens.open(SettingsCustomiseLookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsCustomiseLookActivity.class));
        SettingsScreens.tap(look, SettingsScreens.row(look, FontPreference.class));
        Dialog dialog = SettingsScreens.shownDialog();
        ListView options = dialog.findViewById(android.R.id.list);
        options.performItemClick(null, 1, 1);  // listed as App font, Gilroy, System font
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();
        // The second list position (index 1) stores "2", so the stored value is not the list
        // index.
        assertEquals("2", AppPreferences.getInstance().fontPref.get());

        TypefaceManager.init(RuntimeEnvironment.getApplication());  // as the app's start does
        // A new MainActivity, built after init, so its rows pick up the font state init set.
        TextView after = firstRowText();
        assertSame(TypefaceCache.load(after.getContext().getAssets(), "fonts/Gilroy-Regular.ttf"), after.getTypeface());
        // Only the typeface should change, and the size and colour stay as they were before.
        assertEquals(before.getTextSize(), after.getTextSize(), 0f);
        assertEquals(before.getCurrentTextColor(), after.getCurrentTextColor());
    }

    /**
     * Builds a fresh, visible MainActivity on each call and returns the last message TextView of
     * its only conversation row. The before and after views therefore come from separate
     * activities.
     */
    private static TextView firstRowText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        BaseRecyclerView list = main.findViewById(R.id.list);
        // Fails if the list does not settle on exactly one child within the 5000 passed to
        // TestApp.idleUntil. It also fails if there are more conversations than one.
        assertTrue(TestApp.idleUntil(5000, () -> list.getChildCount() == 1));
        // The list's children are ViewWrapper instances, and the row's views are reached through
        // their holder.
        return ConversationRowHolder.holderOf((ViewWrapper) list.getChildAt(0)).lastMessageText;
    }

    /** The icon colour confirmed with OK leaves its launcher alias the one enabled; a second change moves it. */
    @Test
    public void confirmedIconColourIsTheOneEnabledLauncherAlias() throws Exception {
        TestApp.ready();
        SettingsCustomiseLookActivity look = SettingsScreens.open(SettingsCustomiseLookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsCustomiseLookActivity.class));

        // "Match theme colour" turns the covers to the theme's indigo.
        Dialog dialog = openIconColourDialog(look);
        dialog.findViewById(R.id.matchButton).performClick();
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();
        // A one-element list, so any other alias left enabled makes this fail. The alias name ends
        // in the colour's six hex digits.
        assertEquals(List.of("com.qualezo.lib.Main_3f51b5"), enabledLauncherAliases());

        // A swipe that ends on the teal cover.
        dialog = openIconColourDialog(look);
        CoverFlow covers = dialog.findViewById(R.id.coverflow);
        // Selecting the cover by the adapter index of 0xff009688 stands in for the swipe. The
        // alias name below carries that value without its ff alpha byte, as Main_009688.
        covers.setSelection(((CoverFlowAdapter) covers.getAdapter()).indexOf(0xff009688));
        dialog.findViewById(R.id.ok).performClick();
        SettingsScreens.idle();
        // Still a single entry, so confirming the second colour must also have turned the indigo
        // alias off.
        assertEquals(List.of("com.qualezo.lib.Main_009688"), enabledLauncherAliases());
    }

    /**
     * The bubble colours row draws the default bubbles in the conversation's colours (they
     * were untinted white, lost on the light screen), and its dialog's received bubble too, with
     * text that stands out from it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bubblePreviewsShowTheConversationsColours() {
        TestApp.ready();
        SettingsCustomiseLookActivity look = SettingsScreens.open(SettingsCustomiseLookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsCustomiseLookActivity.class));
        BubbleStyleSettingsItem2 colours = SettingsScreens.row(look, BubbleStyleSettingsItem2.class);
        // The preview's first child is compared with the left (received) default colour and its
        // second child with the right default colour.
        ViewGroup preview = (ViewGroup) colours.styleOptions.build();
        assertEquals(ThumbSettings.DEFAULT_LEFT_COLOR, pixel(preview.getChildAt(0), 40, 28));
        assertEquals(ThumbSettings.DEFAULT_RIGHT_COLOR, pixel(preview.getChildAt(1), 40, 28));

        SettingsScreens.tap(look, colours);
        BubbleView received = SettingsScreens.shownDialog().findViewById(R.id.incoming);
        // The received bubble is laid out at its own current width and height in the dialog.
        assertEquals(ThumbSettings.DEFAULT_LEFT_COLOR, pixel(received, received.getWidth(), received.getHeight()));
        // The text colour must contrast with the bubble colour, as judged by TestApp.standsOut.
        assertTrue(TestApp.standsOut(received.getCurrentTextColor(), ThumbSettings.DEFAULT_LEFT_COLOR));

        // Cancel closes the dialog.
        Dialog dialog = SettingsScreens.shownDialog();
        TestApp.tapThroughWindow(dialog.findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
        SettingsScreens.idle();
        // The dialog was captured before the tap, so this checks that the same instance was
        // dismissed.
        assertFalse(dialog.isShowing());
    }

    /** The colour the view draws at its top middle, laid out at the given size. */
    private static int pixel(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(width / 2, 2);
    }

    /**
     * Taps the icon colour row and returns the dialog it shows, and can be called repeatedly on
     * the same look activity.
     */
    private static Dialog openIconColourDialog(SettingsCustomiseLookActivity look) {
        SettingsScreens.tap(look, SettingsScreens.row(look, AppIconColorItem.class));
        return SettingsScreens.shownDialog();
    }

    /**
     * Lists every activity in the package, disabled ones included, and keeps the names of aliases
     * (entries with a targetActivity) that are effectively enabled.
     */
    private static List<String> enabledLauncherAliases() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        List<String> enabled = new ArrayList<>();
        for (ActivityInfo alias : packages.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS).activities) {
            int state = packages.getComponentEnabledSetting(new ComponentName(alias.packageName, alias.name));
            // Because && binds tighter than ||, a DEFAULT state counts only when the manifest
            // marks the alias enabled. An explicit DISABLED state drops an alias whatever the
            // manifest says.
            if (alias.targetActivity != null && (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && alias.enabled)) {
                enabled.add(alias.name);
            }
        }
        return enabled;
    }
}
