/*
 * Drives the conversation media screen end to end under Robolectric. Two MMS pictures are received
 * through the pipeline helper, and the conversation's overflow menu starts the media activity. The
 * test checks the media grid's cells, how it draws and how it handles a tap, then builds the
 * gallery from the intent the tap started. setUp puts the app in a SIM-present, no-contacts state
 * before each test, and tearDown removes the SIM afterwards.
 */
package com.qualezo.lib.ui.convo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ComponentViewHolder;
import com.qualezo.lib.ConvoPanel;
import com.qualezo.lib.MediaMessageView;
import com.qualezo.lib.MmsPart;
import com.qualezo.lib.MmsPipelineTest;
import com.qualezo.lib.PduMessage;
import com.qualezo.lib.PhotoCell;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.convo.gallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConvoMediaActivityTest {

    @Before
    public void setUp() {
        // Sets the SIM-present, no-contacts state that the receive calls in each test run against;
        // tearDown undoes it.
        MmsPipelineTest.simWithoutContacts();
    }

    @After
    public void tearDown() {
        TestApp.simRemoved();
    }

    /** Receives an MMS carrying a picture from the number, through the platform's download. */
    private static void receivePicture(String from, String id) throws Exception {
        PduMessage conf = new PduMessage();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap filled with red and compressed losslessly to PNG, so the thumbnail drawn
        // later is solid red and the pixel check at the cell's centre can expect exactly
        // Color.RED.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        MmsPart image = new MmsPart();
        image.setContentType("image/png".getBytes());
        image.setData(png.toByteArray());
        // The single image part goes into conf's payload, which receiveMms then takes along with
        // the sender and the message id.
        conf.payload.addPart(image);
        MmsPipelineTest.receiveMms(from, id, conf);
    }

    /**
     * From a conversation holding two received pictures, its media grid shows both under
     * its title, and tapping one opens the gallery on that picture. Drawn as on a phone (real text
     * measuring, a text that wraps), where the screen must come to rest for the menu to be reached.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void mediaGridListsThePicturesAndOpensTheGalleryOnTheTappedOne() throws Exception {
        // Two distinct ids give two grid cells, while the two long texts make the conversation
        // wrap before the menu is reached.
        receivePicture("+15552223333", "P1");
        receivePicture("+15552223333", "P2");
        TestApp.receiveSms("+15552223333", "Both pictures are from the trip, the second one is the view from the top of the hill");
        TestApp.receiveSms("+15552223333", "And a text long enough to wrap: we walked up there in the morning before the rain came");
        ConvoActivity convo = TestApp.openConversation("+15552223333");
        convo.findViewById(R.id.overflow_item).performClick();
        // Choosing the media item makes the conversation start ConvoMediaActivity, which the test
        // then builds itself from the recorded intent.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(ConvoPanel.MENU_MEDIA, 0);
        ConvoMediaActivity media = Robolectric.buildActivity(ConvoMediaActivity.class, shadowOf(convo).getNextStartedActivity()).setup().get();
        // The grid fills asynchronously, so the main looper is idled until both cells are attached
        // or three seconds pass.
        assertTrue(TestApp.idleUntil(3000, () -> media.presenter.recyclerView.getChildCount() == 2));
        // Index 1 is the second cell, so the gallery is later expected to open on page 1.
        View cell = media.presenter.recyclerView.getChildAt(1);
        // The cell shows the picture's thumbnail (under the cell's badge layer), not the placeholder.
        PhotoCell photo = (PhotoCell) ((ComponentViewHolder<?>) media.presenter.recyclerView.getChildViewHolder(cell)).component;
        assertTrue(((LayerDrawable) photo.getImageView().getDrawable()).getDrawable(0) instanceof BitmapDrawable);
        int[] at = new int[2];
        cell.getLocationOnScreen(at);
        // Screen coordinates of the cell's centre, used both for the colour sample and for the
        // touch; a 120x120 cell at (180, 300) gives (240, 360).
        float x = at[0] + cell.getWidth() / 2f;
        float y = at[1] + cell.getHeight() / 2f;
        // The screen as drawn: the red picture in the cell, the title above the grid.
        View window = media.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // Because the picture is solid red, the centre pixel reads Color.RED only if the thumbnail
        // itself was drawn there.
        assertEquals(Color.RED, screen.getPixel((int) x, (int) y));
        TextView title = media.getContentHelper().getActionModeMenu().titleView;
        assertEquals("Media", title.getText().toString());
        assertTrue(title.isShown() && title.getHeight() > 0);
        // A down and an up 10 ms apart at the same point are dispatched through the decor view, so
        // the tap goes through real hit testing rather than performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = shadowOf(media).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        assertTrue(TestApp.idleUntil(3000, () -> gallery.controller.adapter.getCount() == 2));
        assertFalse(gallery.isFinishing());
        // The gallery must hold the message id from the intent; -2 is only the fallback if the
        // extra is absent.
        assertEquals(open.getLongExtra("msgId", -2), gallery.controller.messageId);
        // Page 1 is the second picture, matching the tapped cell at index 1.
        assertEquals(1, gallery.controller.pager.getCurrentItem());
        MediaMessageView page = gallery.controller.adapter.getPage(1);
        assertNotNull(page.imageView.getDrawable());
        assertTrue(page.imageView.isShown());
    }
}
