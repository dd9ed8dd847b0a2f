package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** How a new message's notification alerts, and the sender picture it carries. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageNotificationTest {

    private static final String ANN = "+15551230001";
    private static final String BOB = "+15551230002";
    private static final String CAT = "+15551230003";

    @Before
    public void setUp() {
        TestApp.installed();
    }

    /**
     * During a call, a sender with "During calls play sound" off only vibrates and one with
     * "During calls vibrate" off does not vibrate; with both on, or with no call, the notification
     * alerts through its channel as before.
     */
    @Test
    public void callSwitchesTakeSoundOrVibrationAway() {
        MessageDatabase.getInstance().getContactFor(new RecipientList(new Contact(ANN, ANN))).inCallSound.set(false);
        MessageDatabase.getInstance().getContactFor(new RecipientList(new Contact(BOB, BOB))).inConvoVibrate.set(false);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setMode(AudioManager.MODE_IN_CALL);

        assertEquals("vibrates", alertOf(ANN, "Hi"));
        assertEquals("", alertOf(BOB, "Hi"));
        assertEquals("channel", alertOf(CAT, "Hi"));

        audio.setMode(AudioManager.MODE_NORMAL);
        assertEquals("channel", alertOf(ANN, "Call me back"));
    }

    /**
     * The notification shows the sender's avatar: a disc in the sender's colour, square, drawn at
     * the large-icon size (the platform may show it smaller).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationCarriesTheSendersAvatar() {
        TestApp.deliverSms(ANN, "Hello");

        Bitmap avatar = ((BitmapDrawable) notificationOf(ANN).getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication())).getBitmap();
        int size = avatar.getWidth();
        assertEquals(size, avatar.getHeight());
        assertTrue(size > 0 && size <= RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width));
        assertEquals(0, avatar.getPixel(0, 0));
        assertEquals(ThemeManager.getStyleCache().styleFor(new RecipientList(new Contact(ANN, ANN))).primaryColor, avatar.getPixel(size / 2, size / 2));
    }

    /**
     * A message from number arrives (alerts closer than five seconds apart are silent, so the clock
     * moves on first): "channel" where its notification alerts through its channel, else the
     * vibration the app made itself.
     */
    private static String alertOf(String number, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestApp.deliverSms(number, text);
        Notification posted = notificationOf(number);
        // The notification manager keeps a group member quiet whose group alerts through its summary.
        if (posted.getGroup() == null || posted.getGroupAlertBehavior() != Notification.GROUP_ALERT_SUMMARY) {
            return "channel";
        }
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating() ? "vibrates" : "";
    }

    private static Notification notificationOf(String number) {
        MessageCursor2 convo = MessageDatabase.getInstance().store.getConvoByParticipants(new RecipientList(new Contact(number, number)));
        convo.moveToFirst();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getNotification((int) convo.getId());
    }
}
