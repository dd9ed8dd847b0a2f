/*
 * Opens the bubble style dialog from the customise-look settings, picks green on the sent sample
 * and red on the received one, then sends and receives a message and reads the colours the bubbles
 * draw. pick taps a sample and turns whichever colour flow is visible to the colour. bubble
 * searches the view tree for the bubble with a given text, and colourOf samples one of its drawn
 * pixels. tearDown clears the default SMS package that the test sets.
 */
package com.qualezo.lib.ui.settings.sections.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.BubbleStyleSettingsItem2;
import com.qualezo.lib.ColorAdapter;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.common.widgets.coverflow.CoverFlow;
import com.qualezo.lib.ui.convo.BubbleView;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class BubbleColorsTest {
    /**
     * Opaque ARGB values; pick finds them in the colour adapter with findPositionById, and
     * colourOf compares drawn pixels against them.
     */
    private static final int GREEN = 0xff388e3c;
    private static final int RED = 0xffe53935;

    @After
    public void tearDown() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    }

    /**
     * The dialog's tabs and samples show their words; green picked on the sample that says
     * "sent" colours the sent bubbles, red picked on the received sample the received ones.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedColoursGoToTheirSide() throws Exception {
        TestApp.installed();
        SettingsCustomiseLookActivity look = SettingsScreens.open(SettingsCustomiseLookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsCustomiseLookActivity.class));
        SettingsScreens.tap(look, SettingsScreens.row(look, BubbleStyleSettingsItem2.class));
        Dialog dialog = SettingsScreens.shownDialog();
        View window = dialog.getWindow().getDecorView();
        // The tab words are searched for among the TextViews in the dialog's window.
        assertTrue(TestApp.showsText(window, TextView.class, "Received") && TestApp.showsText(window, TextView.class, "Sent"));
        BubbleView sent = dialog.findViewById(R.id.outgoing);
        BubbleView received = dialog.findViewById(R.id.incoming);
        assertEquals(look.getString(R.string.bubblestyle_example_outgoing), sent.getText().toString());
        assertEquals(look.getString(R.string.bubblestyle_example_incoming), received.getText().toString());
        pick(dialog, sent, GREEN);
        pick(dialog, received, RED);
        // OK is tapped through the dialog's window, as a user would, before the conversation is
        // opened.
        TestApp.tapThroughWindow(dialog.findViewById(R.id.ok));

        TestApp.receiveSms("+15551234567", "Lunch?");
        // The app becomes the default SMS package only after the message arrives and before the
        // reply is sent.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        ConvoActivity convo = TestApp.openConversation("+15551234567");
        ((EditText) convo.findViewById(R.id.send_text)).setText("Sure");
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.tap(convo.findViewById(R.id.rhs_button));
        View list = convo.findViewById(R.id.messageList);
        // The send completes asynchronously, so the list is polled for up to three seconds for the
        // "Sure" bubble.
        assertTrue(TestApp.idleUntil(3000, () -> TestApp.showsText(list, BubbleView.class, "Sure")));
        // The received bubble must draw red and the sent one green, so each pick must have gone to
        // its own side.
        assertEquals(RED, colourOf(bubble(list, "Lunch?")));
        assertEquals(GREEN, colourOf(bubble(list, "Sure")));
    }

    /** Taps the sample through its window, then turns the colour flow it shows to the colour. */
    private static void pick(Dialog dialog, View sample, int colour) {
        // Tapping a sample shows that side's colour flow; checking both flows and setting the
        // visible one lets the same method serve either sample.
        TestApp.tapThroughWindow(sample);
        for (int id : new int[] {R.id.incomingCoverflow, R.id.outgoingCoverflow}) {
            CoverFlow flow = dialog.findViewById(id);
            if (flow.getVisibility() == View.VISIBLE) {
                // findPositionById maps the colour value to its position in the flow's adapter.
                flow.setSelection(((ColorAdapter) flow.getAdapter()).findPositionById(colour));
            }
        }
    }

    /**
     * Depth-first search, taking children in order, where the first matching bubble wins; null
     * means no bubble in the tree has that text.
     */
    private static BubbleView bubble(View root, String text) {
        if (root instanceof BubbleView && text.equals(((BubbleView) root).getText().toString())) {
            return (BubbleView) root;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            BubbleView found = bubble(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colour the bubble draws a little below its top middle. */
    private static int colourOf(BubbleView bubble) {
        Bitmap bitmap = Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(bitmap));
        // The pixel is taken 3 rows down at the middle column, so a 200-wide bubble is sampled at
        // (100, 3).
        return bitmap.getPixel(bubble.getWidth() / 2, 3);
    }
}
