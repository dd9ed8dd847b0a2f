/*
 * Builds MMS messages in memory from typed parts, passes them through MmsPipelineTest's receive
 * path, opens the conversation and checks what each part's bubble shows and what touching it does:
 * a picture sent again from the selection bar, a video without a frame, a contact card, an audio
 * clip, and group messages with their senders. Touches are dispatched to the window's decor view
 * at window coordinates, as a finger would arrive, and the main looper is idled afterwards so the
 * posted work runs. setUp prepares the messaging state and an empty contacts provider for each
 * test, and tearDown calls TestApp.simRemoved.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.qualezo.lib.MmsPipelineTest.receiveMms;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AnimatedDrawable;
import com.qualezo.lib.Contact;
import com.qualezo.lib.Displayable;
import com.qualezo.lib.MessageCursor;
import com.qualezo.lib.MessageCursor2;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.MmsPart;
import com.qualezo.lib.MmsPipelineTest;
import com.qualezo.lib.PduHeaders;
import com.qualezo.lib.PduMessage;
import com.qualezo.lib.PduParser;
import com.qualezo.lib.RecipientList;
import com.qualezo.lib.SendRequest;
import com.qualezo.lib.SmsServiceImpl;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ThumbnailRenderer;
import com.qualezo.lib.ui.main.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/** The bubbles of MMS parts: what they show and what a tap on them does. */
@RunWith(RobolectricTestRunner.class)
public class MediaBubblesTest {

    @Before
    public void setUp() {
        // Gives the default SmsManager subscription id 1 by writing its private field through
        // reflection.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // Drops the app's shared spring system so this test builds its own on the current looper.
        App.springSystem = null;
        TestApp.installed();
        // Registers MmsPipelineTest's EmptyContactsProvider under the contacts authority, so
        // contact lookups during the test reach it.
        Robolectric.setupContentProvider(MmsPipelineTest.EmptyContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        TestApp.simRemoved();
    }

    /** A picture selected and sent again from the bar's overflow goes out as an MMS with the picture. */
    @Test
    public void pictureSentAgainGoesAsMmsWithThePicture() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 RGB image, PNG-encoded on the JVM with ImageIO.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        PduMessage conf = new PduMessage();
        conf.payload.addPart(part("image/png", png.toByteArray()));
        receiveMms("+15553334444", "T0", conf);
        ConvoActivity activity = TestApp.openConversation("+15553334444");
        View bubble = activity.findViewById(R.id.messageList).findViewById(R.id.bubble);
        long convo = activity.convoController.getConversationId();
        MessageCursor stored = MessageDatabase.getInstance().queryConvoMessages(convo);
        stored.cursor.moveToFirst();
        // The picture as the store holds it; the sent PDU is compared against these bytes rather
        // than the PNG built above.
        byte[] picture = stored.getPartsData().openStream().readAllBytes();

        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        // A long press 20 px inside the bubble's top-left corner: down, then the looper is run
        // past the long-press timeout plus 100 ms so the press fires, then up at the same point.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press has opened the selection bar; its overflow holds "Send again".
        activity.getContentHelper().actionMode.overflowButton.performClick();
        PopupMenu overflow = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem sendAgain = null;
        // Keeps the last item titled "Send again"; if none matches, sendAgain stays null.
        for (int i = 0; i < overflow.getMenu().size(); i++) {
            sendAgain = "Send again".equals(overflow.getMenu().getItem(i).getTitle().toString()) ? overflow.getMenu().getItem(i) : sendAgain;
        }
        // Calls the popup's listener directly with the chosen item, as a tap on that entry would.
        shadowOf(overflow).getOnMenuItemClickListener().onMenuItemClick(sendAgain);
        assertTrue(TestApp.idleUntil(5000, () -> hasStartedMmsService()));
        // Runs the service request that hasStartedMmsService found waiting.
        MmsPipelineTest.runStartedMmsService();

        ShadowSmsManager.SendMultimediaMessageParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams();
        byte[] pdu;
        // The PDU handed to the shadow SmsManager is read back through the content URI it was
        // given.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(sent.getContentUri())) {
            pdu = in.readAllBytes();
        }
        // The cast requires the parsed PDU to be a send request.
        SendRequest request = (SendRequest) new PduParser(pdu).parse();
        boolean hasPicture = false;
        // Passes if any part is image/png and carries exactly the stored picture's bytes.
        for (int i = 0; i < request.body.getPartCount(); i++) {
            hasPicture |= "image/png".equals(request.body.getPart(i).getContentType()) && Arrays.equals(picture, request.body.getPart(i).getData());
        }
        assertTrue(hasPicture);
    }

    /** Whether the app has asked for the MMS service, leaving the request to be run. */
    static boolean hasStartedMmsService() {
        // peekNextStartedService leaves the intent queued, so runStartedMmsService can still run
        // it; only the next queued service is checked.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        return next != null && SmsServiceImpl.class.getName().equals(next.getComponent().getClassName());
    }

    /** A received video that yields no frame is stored, and its bubble shows the placeholder picture. */
    @Test
    public void receivedVideoWithoutAFrameIsStoredAndShown() throws Exception {
        PduMessage conf = new PduMessage();
        conf.payload.addPart(part("video/mp4", new byte[] {0, 0, 0, 0x18, 'f', 't', 'y', 'p'}));
        receiveMms("+15553334444", "T1", conf);

        ConvoActivity activity = TestApp.openConversation("+15553334444");
        BubbleView bubble = activity.findViewById(R.id.messageList).findViewById(R.id.bubble);
        assertNotNull(bubble);
        // The bubble's thumbnail is as wide as the renderer's thumbnail size, which the test takes
        // as the placeholder being shown.
        assertEquals(ThumbnailRenderer.thumbnailSize.width, bubble.thumbnailDrawable.getIntrinsicWidth());
    }

    /** A received contact card shows the card's name; a tap on it opens the card, served by the app. */
    @Test
    public void receivedContactCardShowsItsNameAndOpensOnATap() throws Exception {
        // A vCard with CRLF line ends; its FN value is the name the bubble must show.
        String card = "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Smith;Anna\r\nFN:Anna Smith\r\nTEL:5551112222\r\nEND:VCARD\r\n";
        PduMessage conf = new PduMessage();
        conf.payload.addPart(part("text/x-vcard", card.getBytes()));
        receiveMms("+15553334444", "T2", conf);

        ConvoActivity activity = TestApp.openConversation("+15553334444");
        View list = activity.findViewById(R.id.messageList);
        assertTrue(TestApp.showsText(list, BubbleView.class, "Anna Smith"));
        touch(activity, list.findViewById(R.id.bubble));
        // The tap must start a VIEW activity typed as a vCard whose data URI the app's content
        // resolver can open.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/x-vcard", open.getType());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(open.getData())) {
            // The bytes served must match the card exactly, line ends included.
            assertEquals(card, new String(in.readAllBytes()));
        }
    }

    /** A tap on a received audio clip plays it; its progress and time move on while it plays. */
    @Test
    public void tapOnAudioBubblePlaysTheClip() throws Exception {
        PduMessage conf = new PduMessage();
        conf.payload.addPart(part("audio/amr", "#!AMR\n".getBytes()));
        receiveMms("+15553334444", "T3", conf);
        MessageDatabase db = MessageDatabase.getInstance();
        // Looks up the conversation for this number to reach the stored audio part and its URI.
        MessageCursor2 convo = db.queryConvo(new RecipientList(new Contact("+15553334444", "+15553334444")));
        convo.moveToFirst();
        MessageCursor stored = db.queryConvoMessages(convo.getId());
        stored.cursor.moveToFirst();
        // Tells the shadow player the clip at that URI lasts 5000 ms and needs no preparation
        // delay, so the bubble can read its length as 00:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), stored.getPartsData().getUri()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        ConvoActivity activity = TestApp.openConversation("+15553334444");
        BubbleView bubble = activity.findViewById(R.id.messageList).findViewById(R.id.bubble);
        AnimatedDrawable clip = (AnimatedDrawable) bubble.thumbnailDrawable;
        assertEquals("00:05", clip.durationText);
        touch(activity, bubble);
        assertTrue(clip.playing);
        // After 2000 ms of looper time the 5 s clip is still playing. The text reads 00:02, the
        // time elapsed rather than the 00:03 left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(clip.playing);
        assertTrue(clip.progress > 0);
        assertEquals("00:02", clip.durationText);
    }

    /** In a conversation with two other people, each received bubble names its sender beside its photo. */
    @Test
    public void groupBubblesShowTheirSenders() throws Exception {
        // The device's own number, which groupMessage also lists as a recipient.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("+15550001111");
        // Each sender lists the other as the second recipient, so both messages fall into the same
        // conversation with the two of them.
        receiveMms("+15552220001", "T4", groupMessage("From Anna", "+15552220002"));
        receiveMms("+15552220002", "T5", groupMessage("From Bob", "+15552220001"));

        ConvoActivity activity = openGroup();
        ViewGroup list = activity.findViewById(R.id.messageList);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            BubbleView bubble = list.getChildAt(i).findViewById(R.id.bubble);
            // Tells the sender from the message text, since the order of the two rows isn't fixed.
            String sender = bubble.getText().toString().startsWith("From Anna") ? "+15552220001" : "+15552220002";
            // The bubble text's second line must be the display name of a Contact built from the
            // sender's number.
            assertEquals(new Contact(sender, sender).getDisplayName(), bubble.getText().toString().split("\n")[1]);
            // Each received bubble has a sender photo drawable.
            assertNotNull(bubble.attachment.icon.getCurrent());
        }
    }

    /** Under a received picture in a group, the sender's whole name shows, readable on the window. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupPictureShowsItsSendersWholeName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setLine1Number("+15550001111");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // The group text plus a picture part, so the bubble has a thumbnail and a name line.
        PduMessage conf = groupMessage("From Anna", "+15552220002");
        conf.payload.addPart(part("image/png", png.toByteArray()));
        receiveMms("+15552220001", "T6", conf);

        ConvoActivity activity = openGroup();
        ViewGroup list = activity.findViewById(R.id.messageList);
        BubbleView picture = null;
        // Keeps the last bubble with a thumbnail; only the picture message has one.
        for (int i = 0; i < list.getChildCount(); i++) {
            BubbleView bubble = list.getChildAt(i).findViewById(R.id.bubble);
            picture = bubble.thumbnailDrawable != null ? bubble : picture;
        }
        // The name line as it is drawn on the window, and the whole line drawn alone on the window's colour.
        View name = picture.statusView;
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        // A bitmap the size of the name view, into which the whole window is drawn, offset by the
        // bubble's window position plus the name view's left and top, so the name's area lands at
        // the origin.
        Bitmap shown = Bitmap.createBitmap(name.getWidth(), name.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas onWindow = new Canvas(shown);
        onWindow.translate(-at[0] - name.getLeft(), -at[1] - name.getTop());
        activity.getWindow().getDecorView().draw(onWindow);
        int background = ThemeManager.getInstance().getScreenBackground();
        // The name view drawn alone on the screen background shows every pixel the full name
        // should ink.
        Bitmap whole = Bitmap.createBitmap(name.getWidth(), name.getHeight(), Bitmap.Config.ARGB_8888);
        whole.eraseColor(background);
        name.draw(new Canvas(whole));
        int ink = 0;
        int missing = 0;
        for (int x = 0; x < whole.getWidth(); x++) {
            for (int y = 0; y < whole.getHeight(); y++) {
                // A pixel inked in the lone drawing but not standing out on the window means that
                // part of the name is clipped or covered there.
                boolean inked = TestApp.standsOut(whole.getPixel(x, y), background);
                ink += inked ? 1 : 0;
                missing += inked && !TestApp.standsOut(shown.getPixel(x, y), background) ? 1 : 0;
            }
        }
        // More than 30 inked pixels are required, so an empty name can't pass with zero missing.
        assertTrue("name pixels " + ink, ink > 30);
        assertEquals(0, missing);
    }

    /** The conversation with the two other people of the group tests, opened as the list opens it. */
    static ConvoActivity openGroup() {
        RecipientList group = new RecipientList(new Contact("+15552220001", "+15552220001"));
        group.add(new Contact("+15552220002", "+15552220002"));
        // Builds the same intent as the conversation list for these two recipients; setup() then
        // drives the activity until it is visible.
        Intent open = ConvoActivity.newIntent(RuntimeEnvironment.getApplication(), false, group, null, false, -1, false);
        ConvoActivity activity = Robolectric.buildActivity(ConvoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A text to me and one more person. */
    static PduMessage groupMessage(String text, String other) {
        PduMessage conf = new PduMessage();
        // Each TO address carries the /TYPE=PLMN suffix, naming it as a phone number; the first is
        // the device's own number.
        conf.headers.appendEncodedString(new Displayable("+15550001111/TYPE=PLMN"), PduHeaders.TO);
        conf.headers.appendEncodedString(new Displayable(other + "/TYPE=PLMN"), PduHeaders.TO);
        conf.payload.addPart(part("text/plain", text.getBytes()));
        return conf;
    }

    /** A finger down and up on the middle of the view, dispatched through the window as a touch on the screen. */
    static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates, where the touch lands.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 10 ms after down, far inside the long-press timeout, so this counts as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MmsPart part(String type, byte[] data) {
        MmsPart part = new MmsPart();
        // The content type is stored as bytes.
        part.setContentType(type.getBytes());
        part.setData(data);
        return part;
    }
}
