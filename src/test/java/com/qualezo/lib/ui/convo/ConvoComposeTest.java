package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AnimatedSpan;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.MmsPart;
import com.qualezo.lib.MmsPipelineTest;
import com.qualezo.lib.PduParser;
import com.qualezo.lib.ReminderManager;
import com.qualezo.lib.SendRequest;
import com.qualezo.lib.SettingKeys;
import com.qualezo.lib.SmsServiceImpl;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ui.common.plus.emojis.EmojisView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;
import java.time.Duration;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

@RunWith(RobolectricTestRunner.class)
public class ConvoComposeTest {

    @Before
    public void setUp() {
        TestApp.readyToSend();
    }

    @After
    public void tearDown() {
        // The default settings record outlives the test's app.
        SettingKeys.instance.sendDelaySeconds.set(0);
        TestApp.simRemoved();
    }

    /** The platform's documents provider, holding one PDF: it gives the type that a picker's answer may leave out. */
    public static class DocumentsProvider extends MmsPipelineTest.EmptyContactsProvider {
        static File document;

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(document, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private static ConvoActivity openConversation() {
        return TestApp.openConversation("+15551234567");
    }

    /** The send button acts on touch-up at its screen position. */
    private static void pressSend(ConvoActivity activity) {
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A picked photo comes back as an attachment in the send text; sent with typed text it
     * goes out as an MMS with the picture, and the conversation shows the text in a bubble.
     */
    @Test
    public void pickedPhotoIsAttachedAndSentAsMms() throws Exception {
        ConvoActivity activity = openConversation();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);

        // The gallery returns its pick (request code 202) to the conversation screen.
        activity.onActivityResult(202, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        EditText sendText = activity.findViewById(R.id.send_text);
        AnimatedSpan[] attached = sendText.getText().getSpans(0, sendText.length(), AnimatedSpan.class);
        assertEquals(1, attached.length);
        assertEquals(Uri.fromFile(photo), attached[0].getUri());
        sendText.append("the harbour");

        SendRequest request = sendMms(activity);
        boolean hasImage = false;
        for (int i = 0; i < request.body.getPartCount(); i++) {
            MmsPart part = request.body.getPart(i);
            hasImage |= part.getContentType().startsWith("image/") && part.getData().length == photo.length();
        }
        assertTrue(hasImage);
        assertTrue(TestApp.idleUntil(3000, () -> TestApp.showsText(activity.findViewById(R.id.messageList), BubbleView.class, "the harbour")));
    }

    /** With a 300 KB send size limit, a large photo picked on the plus panel goes out shrunk under it, still a JPEG. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largePhotoFromThePlusPanelIsSentUnderTheSizeLimit() throws Exception {
        AppPreferences.getInstance().mmsSendSizeLimitPref.set(300000);
        BufferedImage noise = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int x = 0; x < noise.getWidth(); x++) {
            for (int y = 0; y < noise.getHeight(); y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.jpg");
        ImageIO.write(noise, "jpg", photo);
        assertTrue(photo.length() > 1000000);
        PlusPanelTest.photoPath = photo.getPath();
        Robolectric.setupContentProvider(PlusPanelTest.PhotosProvider.class, MediaStore.AUTHORITY);
        ConvoActivity activity = openConversation();
        activity.findViewById(R.id.plus_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = activity.findViewById(R.id.pluspanel_gallery);
        assertTrue(TestApp.idleUntil(3000, () -> grid.getChildCount() == 2));
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SendRequest request = sendMms(activity);
        MmsPart image = request.body.getPart(1);
        assertEquals("image/jpeg", image.getContentType());
        assertTrue(image.getData().length < 300000);
        assertEquals(0xFFD8FF, ((image.getData()[0] & 0xFF) << 16) | ((image.getData()[1] & 0xFF) << 8) | (image.getData()[2] & 0xFF));
    }

    /**
     * The attach page of a 360 dp wide phone scrolls under a finger to its last entry,
     * File, shown whole; the PDF its picker returns is attached and goes out as an application/pdf part.
     * The picker answers with the PDF's content uri only; the provider knows its type.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void fileFromTheAttachPageIsSentAsItsType() throws Exception {
        ConvoActivity activity = openConversation();
        TestApp.press(activity.findViewById(R.id.plus_button), 50);
        TestApp.press(activity.findViewById(R.id.pluspanel_tab_attach), 50);
        View page = activity.findViewById(R.id.pluspanel_attach);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float x = at[0] + page.getWidth() / 2f;
        float y = at[1] + page.getHeight() - 10;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up to the top of the screen, further than the page can scroll.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, i * 30, MotionEvent.ACTION_MOVE, x, y - i * y / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        View file = activity.findViewById(R.id.pluspanel_pick_file);
        int[] fileAt = new int[2];
        file.getLocationInWindow(fileAt);
        assertTrue(fileAt[1] >= at[1] + page.getPaddingTop() && fileAt[1] + file.getHeight() <= at[1] + page.getHeight());
        TestApp.press(file, 50);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tickets.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        DocumentsProvider.document = pdf;
        Robolectric.setupContentProvider(DocumentsProvider.class, "com.android.providers.downloads.documents");
        activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/31")));
        shadowOf(Looper.getMainLooper()).idle();
        SendRequest request = sendMms(activity);
        MmsPart part = request.body.getPart(request.body.getPartCount() - 1);
        assertEquals("application/pdf", part.getContentType());
        assertEquals(pdf.length(), part.getData().length);
    }

    /** Sends what the send text holds, runs the MMS service it starts, and reads back the PDU handed to SmsManager. */
    private static SendRequest sendMms(ConvoActivity activity) throws Exception {
        pressSend(activity);
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (SmsServiceImpl.class.getName().equals(next.getComponent().getClassName())) {
                    started = next;
                }
            }
        }
        SmsServiceImpl service = Robolectric.buildService(SmsServiceImpl.class, started).create().startCommand(0, 1).get();
        shadowOf(service.thread.getLooper()).idle();

        ShadowSmsManager.SendMultimediaMessageParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams();
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(sent.getContentUri())) {
            in.transferTo(pdu);
        }
        return (SendRequest) new PduParser(pdu.toByteArray()).parse();
    }

    /**
     * With a send delay the message waits (undo-send): Enter cancels it and keeps the text;
     * sent again, it goes to the send queue once the delay has passed and the field is emptied.
     */
    @Test
    public void delayedSendCanBeCancelledAndOtherwiseGoesOutAfterTheDelay() throws Exception {
        SettingKeys.instance.sendDelaySeconds.set(1);
        AppPreferences.getInstance().sendUsingEnterPref.set(true);
        ConvoActivity activity = openConversation();
        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("On my way");
        shadowOf(Looper.getMainLooper()).idle();

        pressSend(activity);
        assertEquals(1, ReminderManager.getInstance().queue.getPending().size());
        sendText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ReminderManager.getInstance().queue.getPending().size());
        assertEquals("On my way", sendText.getText().toString());
        assertEquals(0, MessageDatabase.getInstance().store.getSmsQueue().getCount());

        pressSend(activity);
        assertEquals(0, MessageDatabase.getInstance().store.getSmsQueue().getCount());
        // The delay runs on the wall clock; the reminder's post fires on the looper's clock.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 200 && MessageDatabase.getInstance().store.getSmsQueue().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, ReminderManager.getInstance().queue.getPending().size());
        assertEquals(1, MessageDatabase.getInstance().store.getSmsQueue().getCount());
        assertEquals("", sendText.getText().toString());
    }

    /** Emoji tapped on the plus panel's emoji tab are typed, go out in the SMS and lead the recents. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emojiFromThePlusPanelAreTypedSentAndListedInRecents() throws Exception {
        ConvoActivity activity = openConversation();
        RecyclerView groups = openEmojiTab(activity);
        assertTrue(TestApp.idleUntil(3000, () -> groups.getChildCount() > 1));
        assertEquals("Smileys", ((TextView) groups.getChildAt(0)).getText().toString());
        EmojisView smileys = (EmojisView) ((ViewGroup) groups.getChildAt(1)).getChildAt(0);
        String first = smileys.group.items[0];
        String second = smileys.group.items[1];
        tapCell(activity, smileys, 0);
        tapCell(activity, smileys, 1);
        EditText sendText = activity.findViewById(R.id.send_text);
        assertEquals(first + second, sendText.getText().toString());

        pressSend(activity);
        TestApp.sendQueued();
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals(first + second, String.join("", sent.getParts()));

        RecyclerView again = openEmojiTab(activity);
        assertTrue(TestApp.idleUntil(3000, () -> again.getChildCount() > 1));
        assertEquals("Recent", ((TextView) again.getChildAt(0)).getText().toString());
        EmojisView recents = (EmojisView) ((ViewGroup) again.getChildAt(1)).getChildAt(0);
        assertEquals(java.util.List.of(second, first), java.util.Arrays.asList(recents.group.items));
    }

    private static RecyclerView openEmojiTab(ConvoActivity activity) {
        activity.findViewById(R.id.plus_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.pluspanel_tab_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.emojiGroups);
    }

    /** A finger down and up on one emoji cell, through the window as a touch on the screen goes. */
    private static void tapCell(ConvoActivity activity, EmojisView view, int index) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getPaddingLeft() + (index % view.getColumns() + 0.5f) * EmojisView.cellSize;
        float y = at[1] + view.getPaddingTop() + (index / view.getColumns() + 0.5f) * EmojisView.cellSize;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A music app's provider, holding one song: the audio a media picker may answer with. */
    public static class SongsProvider extends DocumentsProvider {
        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }
    }

    /**
     * A song that the picker of Photos & videos on the attach page returns is attached and
     * goes out as that song, not as the phone's notification sound.
     */
    @Test
    public void songPickedAsMediaIsSentAsThatSong() throws Exception {
        ConvoActivity activity = openConversation();
        TestApp.press(activity.findViewById(R.id.plus_button), 50);
        TestApp.press(activity.findViewById(R.id.pluspanel_tab_attach), 50);
        TestApp.press(activity.findViewById(R.id.pluspanel_pick_media), 50);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        Files.write(song.toPath(), new byte[1234]);
        DocumentsProvider.document = song;
        Robolectric.setupContentProvider(SongsProvider.class, "com.example.music");
        Uri picked = Uri.parse("content://com.example.music/song/8");
        activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
        EditText sendText = activity.findViewById(R.id.send_text);
        AnimatedSpan[] attached = sendText.getText().getSpans(0, sendText.length(), AnimatedSpan.class);
        assertEquals(1, attached.length);
        assertEquals(picked, attached[0].getUri());
        SendRequest request = sendMms(activity);
        MmsPart part = request.body.getPart(request.body.getPartCount() - 1);
        assertTrue(part.getContentType().startsWith("audio/"));
        assertEquals(song.length(), part.getData().length);
    }

    /** Only blanks typed: the send button sends no message. */
    @Test
    public void blankTextIsNotSent() throws Exception {
        ConvoActivity activity = openConversation();
        EditText sendText = activity.findViewById(R.id.send_text);
        sendText.setText("   ");
        shadowOf(Looper.getMainLooper()).idle();

        pressSend(activity);
        assertEquals(0, ReminderManager.getInstance().queue.getPending().size());
        assertEquals(0, MessageDatabase.getInstance().store.getSmsQueue().getCount());
    }
}
