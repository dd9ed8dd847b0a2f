/*
 * Robolectric tests for the conversation's plus panel. They open it from the plus button, switch
 * between its photo, attach, GIF, schedule and camera pages, and check the side effects. Those
 * side effects are intents started for a result with particular request codes, AnimatedSpan
 * attachments in the send field, the scheduler's time, stored scheduled messages, and the camera's
 * open state. Touches either go through performClick or are dispatched through the window's decor
 * view as real gestures. photoPath has to be set before PhotosProvider is registered, because each
 * query reads it.
 */
package com.qualezo.lib.ui.convo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.AnimatedSpan;
import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.CameraManager;
import com.qualezo.lib.Item;
import com.qualezo.lib.MessageDatabase;
import com.qualezo.lib.MmsPipelineTest;
import com.qualezo.lib.SchedulePage;
import com.qualezo.lib.TestApp;
import com.qualezo.lib.ViewMeasureController;
import com.qualezo.lib.ui.common.calendar.CalendarDay;
import com.qualezo.lib.ui.common.sendarea.RhsButton;
import com.qualezo.lib.ui.common.pick.contacts.PickContactsActivity;
import com.qualezo.lib.ui.common.plus.giphy.GiphyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/** The conversation screen's plus panel: its pages start the pickers, the camera and the scheduler. */
@RunWith(RobolectricTestRunner.class)
public class PlusPanelTest {
    /**
     * This is the file path that PhotosProvider returns as its only row. It is static so the
     * provider instance Robolectric creates can read it.
     */
    static String photoPath;

    /** The device's media store, holding one photo. */
    public static class PhotosProvider extends MmsPipelineTest.EmptyContactsProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The single-value row means the caller's projection has to contain exactly one
            // column, or addRow throws.
            MatrixCursor photos = new MatrixCursor(projection);
            photos.addRow(new Object[] {photoPath});
            return photos;
        }
    }

    @Before
    public void setUp() {
        TestApp.ready();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConvoActivity openConversation() {
        return TestApp.openConversation("+15551234567");
    }

    /**
     * The plus button opens the panel, and the looper is idled so the panel's setup runs before
     * the test looks up its views.
     */
    private static ConvoActivity openPanel() {
        ConvoActivity activity = openConversation();
        activity.findViewById(R.id.plus_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The layout controller holds the panelOpen flag and the schedulePage that the tests read.
     */
    private static ViewMeasureController panel(ConvoActivity activity) {
        return activity.controller.layoutController;
    }

    /** A finger on the screen at (x, y), through the window as a touch goes. */
    private static void touch(ConvoActivity activity, int action, long time, float x, float y) {
        // MotionEvent.obtain takes the down time as 0, the event time as given, and the meta state
        // as 0. Dispatching at the decor view sends the event through the whole hierarchy, so
        // parents can intercept a swipe the way they would on a device.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AnimatedSpan[] attachments(ConvoActivity activity) {
        EditText sendText = activity.findViewById(R.id.send_text);
        // Attachments live as AnimatedSpan spans over the send field's text, so the number of
        // spans is the number of attachments.
        return sendText.getText().getSpans(0, sendText.length(), AnimatedSpan.class);
    }

    /** The photo page lists the device's photos after an open-the-gallery cell; a tapped photo is attached. */
    @Test
    public void photoPageAttachesATappedPhotoAndOpensTheGallery() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 40x30 PNG is written with desktop ImageIO so the media store row points at a real
        // image file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        photoPath = photo.getPath();
        Robolectric.setupContentProvider(PhotosProvider.class, MediaStore.AUTHORITY);
        ConvoActivity activity = openPanel();
        ViewGroup grid = activity.findViewById(R.id.pluspanel_gallery);
        // The grid should hold two cells, the open-the-gallery cell and the one provided photo; it
        // is filled asynchronously, hence the polling.
        assertTrue(TestApp.idleUntil(3000, () -> grid.getChildCount() == 2));

        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // getNextStartedActivityForResult removes the intent it returns, so the next check only
        // sees later starts.
        assertEquals(202, gallery.requestCode);

        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.fromFile(photo), attachments(activity)[0].getUri());
        // Attaching a photo should also close the panel.
        assertFalse(panel(activity).panelOpen);
    }

    /** Each button of the attach page, and the GIF tab, starts its picker for its request code. */
    @Test
    public void attachButtonsAndGifTabStartTheirPickers() {
        ConvoActivity activity = openPanel();
        activity.findViewById(R.id.pluspanel_tab_attach).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pluspanel_attach).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pluspanel_gallery_page).getVisibility());
        // Each row lists a button id, the intent action it must start, and the request code it
        // must use.
        Object[][] buttons = {
                {R.id.pluspanel_take_photo, MediaStore.ACTION_IMAGE_CAPTURE, 203},
                {R.id.pluspanel_record_video, MediaStore.ACTION_VIDEO_CAPTURE, 205},
                {R.id.pluspanel_pick_media, Intent.ACTION_CHOOSER, 211},
                {R.id.pluspanel_pick_sound, RingtoneManager.ACTION_RINGTONE_PICKER, 206},
                {R.id.pluspanel_pick_contact, Intent.ACTION_PICK, 209},
        };
        for (Object[] button : buttons) {
            // Every click is followed by an idle, and the started intent is consumed, so each
            // row's assertions only see that button's intent.
            activity.findViewById((Integer) button[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(button[1], started.intent.getAction());
            assertEquals(button[2], started.requestCode);
        }
        activity.findViewById(R.id.pluspanel_tab_gif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult gif = shadowOf(activity).getNextStartedActivityForResult();
        // The GIF tab starts GiphyActivity by its component name, not by an action.
        assertEquals(GiphyActivity.class.getName(), gif.intent.getComponent().getClassName());
        assertEquals(210, gif.requestCode);
    }

    /** The schedule page's date and time become the message's send time; a past time schedules nothing. */
    @Test
    public void schedulePageSetsTheSendTime() {
        ConvoActivity activity = openPanel();
        activity.findViewById(R.id.pluspanel_tab_schedule).performClick();
        // The page opens at the current minute, which has begun already.
        activity.findViewById(R.id.pluspanel_schedule_set).performClick();
        // A time that has already begun is rejected, so the scheduler stays without a time.
        assertNull(activity.controller.bottomController.getScheduler().scheduledTime);
        // Plus and the schedule tab are tapped again to bring the schedule page back for the
        // second attempt.
        activity.findViewById(R.id.plus_button).performClick();
        activity.findViewById(R.id.pluspanel_tab_schedule).performClick();

        // Tomorrow is tapped in the calendar (on the next month's page when today ends a month).
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ViewGroup calendar = activity.findViewById(R.id.schedule_calendar);
        // The looper is idled so the calendar lays out its month pages, whose day views are tagged
        // with their CalendarDay, before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View day = calendar.findViewWithTag(CalendarDay.from(tomorrow));
        day.performClick();
        // Set lies below the time pickers: a swipe up on the page brings it into the panel, and a
        // tap on the screen there reaches it.
        View pageView = activity.findViewById(R.id.pluspanel_schedule);
        int[] at = new int[2];
        pageView.getLocationOnScreen(at);
        // The swipe starts 10 px inside the page's bottom-right corner.
        float x = at[0] + pageView.getWidth() - 10;
        float bottom = at[1] + pageView.getHeight() - 10;
        // The gesture goes down, moves up 50 px, moves to the top of the screen, and is released,
        // with rising times between events giving it a velocity.
        touch(activity, MotionEvent.ACTION_DOWN, 0, x, bottom);
        touch(activity, MotionEvent.ACTION_MOVE, 100, x, bottom - 50);
        touch(activity, MotionEvent.ACTION_MOVE, 200, x, 0);
        touch(activity, MotionEvent.ACTION_UP, 1000, x, 0);
        View set = activity.findViewById(R.id.pluspanel_schedule_set);
        // Set's on-screen position is read again after the swipe, because the scroll moved it.
        set.getLocationOnScreen(at);
        // A separate down/up pair at Set's centre, starting at time 2000, counts as a new tap and
        // not part of the swipe.
        touch(activity, MotionEvent.ACTION_DOWN, 2000, at[0] + set.getWidth() / 2f, at[1] + set.getHeight() / 2f);
        touch(activity, MotionEvent.ACTION_UP, 2010, at[0] + set.getWidth() / 2f, at[1] + set.getHeight() / 2f);

        Calendar when = activity.controller.bottomController.getScheduler().scheduledTime;
        assertNotNull(when);
        // Only the day of the year and the hour are compared with tomorrow; minutes are not
        // checked.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
        assertEquals(tomorrow.get(Calendar.HOUR_OF_DAY), when.get(Calendar.HOUR_OF_DAY));
        assertFalse(panel(activity).panelOpen);
        // A text sent now is stored to go at that time.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        ((EditText) activity.findViewById(R.id.send_text)).setText("See you then");
        TestApp.tap(activity.findViewById(R.id.rhs_button));
        shadowOf(Looper.getMainLooper()).idle();
        // The sent text is stored as the next scheduled message, and its send time in millis has
        // to match the scheduler's time.
        Item stored = MessageDatabase.getInstance().getNextScheduledMessage();
        assertEquals("See you then", stored.rawText);
        assertEquals(when.getTimeInMillis(), stored.whenToSend);

        // The date label offers wheels instead: a year on picks that day and turns the calendar twelve months on.
        SchedulePage page = panel(activity).schedulePage;
        activity.findViewById(R.id.schedule_date_label).performClick();
        android.widget.NumberPicker year = page.datePickers.yearPicker.picker;
        // NumberPicker's private setValueInternal is called with notify set to true, so the
        // value-change listener fires the way it would for a user scroll, which the public
        // setValue does not do.
        ReflectionHelpers.callInstanceMethod(year, "setValueInternal", ReflectionHelpers.ClassParameter.from(int.class, year.getValue() + 1),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        assertEquals(tomorrow.get(Calendar.YEAR) + 1, page.day.year);
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), page.day.day);
        // The pager moves twelve pages past tomorrow's month. For example, if tomorrow falls at
        // month offset 0, the current item becomes 12.
        assertEquals(page.calendar.pagerAdapter.range.monthOffset(CalendarDay.from(tomorrow)) + 12, page.calendar.viewPager.getCurrentItem());
    }

    /** The voice button records while held; a short tap attaches nothing, a held press attaches the recording. */
    @Test
    public void holdingTheVoiceButtonAttachesTheRecording() {
        // Voice memos are switched on and RECORD_AUDIO is granted so the right-hand button can
        // start in voice mode.
        AppPreferences.getInstance().enableVoiceMemosPref.set(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConvoActivity activity = openConversation();
        View voice = activity.findViewById(R.id.rhs_button);
        assertTrue(((RhsButton) voice).isSecondSelected());

        // Attachments pile up across the two presses. After the 100 ms press the count must still
        // be 0, and after the 1500 ms press it must be 1, which shows that only the held press
        // attached something.
        for (long heldMs : new long[] {100, 1500}) {
            voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // The looper clock is moved forward by the hold time between the down and up events,
            // so any timer started by the button reaches that point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMs));
            voice.dispatchTouchEvent(MotionEvent.obtain(0, heldMs, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(heldMs < 400 ? 0 : 1, attachments(activity).length);
        }
        // The single attachment is the recording from the 1500 ms press.
        assertEquals("audio/3gpp", attachments(activity)[0].contentType);
    }

    /**
     * The camera page asks for the camera permission, then runs the camera while shown; a
     * shot without picture data attaches nothing, and closing the panel closes the camera.
     */
    @Test
    public void cameraPageRunsTheCameraOnlyWhileShown() throws Exception {
        // One back-facing camera is registered at id 0 so the camera page has a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ConvoActivity activity = openPanel();
        activity.findViewById(R.id.pluspanel_tab_camera).performClick();
        // Without the permission, the camera tab requests CAMERA and leaves the camera closed.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(CameraManager.instance.isCameraOpen());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the test switches to the photos tab and back, so the
        // camera page is shown again and starts the camera.
        activity.findViewById(R.id.pluspanel_tab_photos).performClick();
        activity.findViewById(R.id.pluspanel_tab_camera).performClick();
        assertTrue(TestApp.idleUntil(3000, () -> CameraManager.instance.isCameraOpen()));

        // The shutter is pressed on the shadow camera; the test expects no attachment from this
        // shot.
        activity.findViewById(R.id.pluspanel_camera_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, attachments(activity).length);

        // The plus button closes the panel here, and the camera is expected to close afterwards,
        // so the test polls for that.
        activity.findViewById(R.id.plus_button).performClick();
        assertTrue(TestApp.idleUntil(3000, () -> !CameraManager.instance.isCameraOpen()));
    }
}
