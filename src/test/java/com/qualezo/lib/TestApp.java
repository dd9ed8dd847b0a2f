package com.qualezo.lib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualezo.lib.ui.convo.ConvoActivity;
import com.qualezo.lib.ui.initialsync.InitialSyncActivity;
import com.qualezo.lib.ui.main.MainActivity;
import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.about.SettingsAboutActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

/**
 * Robolectric starts a new app for each test in one process, so what the app sets once a process
 * is still the previous test's: the message database (opened on a background thread by
 * MessageDatabase.openAsync; until then the static instance is the old one) and the flag that the
 * notification channels exist (each test has a new NotificationManager). Tests that use them call
 * {@link #ready()} first.
 */
public final class TestApp {
    private TestApp() {
    }

    /** An installed app is signed: the licence check and the server requests read the signature. */
    public static void sign() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
    }

    /** The app as a user has set it up: signed, the SMS, contacts and phone permissions granted, the first sync seen. */
    public static void installed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_PHONE_STATE);
        sign();
        shadowOf(Looper.getMainLooper()).idle();
        ready();
        AppPreferences.getInstance().seenInitialSyncPref.set(true);
    }

    public static MessageDatabase ready() {
        NotificationChannels.channelsCreated = false;
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db");
        MessageDatabase database = MessageDatabase.getInstance();
        for (int i = 0; i < 1000 && !database.dbDir.equals(own); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            database = MessageDatabase.getInstance();
        }
        return database;
    }

    /** An SMS from number arrives now, as the receive service hands it to the app. */
    public static void receiveSms(String number, String text) {
        SmsMessageManager.getInstance().dispatchAction(new Intent("onSmsReceived").putExtra("simulatedMessage", true)
                .putExtra("phoneNumber", number).putExtra("message", text).putExtra("date", System.currentTimeMillis()));
    }

    /**
     * An SMS from number arrives as the platform delivers it: an SMS_DELIVER broadcast with its
     * PDU (no service centre, an international sender, UCS-2 text) to the manifest's receiver, then
     * the receive service it starts.
     */
    public static void deliverSms(String number, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = number.replace("+", "");
        pdu.writeBytes(new byte[] {0x00, 0x04, (byte) digits.length(), (byte) 0x91});
        digits += digits.length() % 2 == 0 ? "" : "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.writeBytes(new byte[] {0x00, 0x08, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length});
        pdu.writeBytes(body);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_DELIVER")
                .setClass(RuntimeEnvironment.getApplication(), NxDefault.class)
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (new ComponentName(RuntimeEnvironment.getApplication(), SmsReceiver.class).equals(started.getComponent())) {
                SmsReceiver service = Robolectric.buildService(SmsReceiver.class, started).create().startCommand(0, 1).get();
                shadowOf(service.thread.getLooper()).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a view of this type under root shows exactly this text. */
    public static boolean showsText(View root, Class<? extends TextView> type, String text) {
        if (type.isInstance(root) && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), type, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The conversation screen with one number, as the list opens it, once its first load is shown. */
    public static ConvoActivity openConversation(String number) {
        RecipientList to = new RecipientList(new Contact(number, number));
        Intent open = ConvoActivity.newIntent(RuntimeEnvironment.getApplication(), false, to, null, false, -1, false);
        ConvoActivity activity = Robolectric.buildActivity(ConvoActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds or the time is up; says whether it holds. */
    public static boolean idleUntil(long timeoutMs, BooleanSupplier done) throws InterruptedException {
        for (long waited = 0; waited < timeoutMs && !done.getAsBoolean(); waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** A finger down and up at the view's screen position (the send button acts on touch-up there). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether the text, laid over the background, differs clearly from it in brightness. */
    public static boolean standsOut(int text, int background) {
        float alpha = Color.alpha(text) / 255f;
        float drawn = alpha * gray(text) + (1 - alpha) * gray(background);
        return Math.abs(drawn - gray(background)) > 80;
    }

    /** Whether the button draws its word in the strip under its icon (it needs native graphics). */
    public static boolean showsWordUnderIcon(View button) {
        Bitmap bitmap = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        for (int y = button.getHeight() - button.getPaddingBottom(); y < button.getHeight(); y++) {
            for (int x = 0; x < button.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How many pixels of the view, in a picture of its whole window, are of the kind asked for. */
    public static int countPixels(View view, IntPredicate kind) {
        View window = view.getRootView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int count = 0;
        for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                count += kind.test(screen.getPixel(x, y)) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Ready to send, as on a phone: the platform's default SmsManager resolves to a SIM (here
     * subscription 1), and the app is the default SMS app, which sending asks for first. Undone by
     * {@link #simRemoved()}.
     */
    public static void readyToSend() {
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        ready();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The SIM and the default SMS app set for sending go: the platform's SmsManager outlives the test. */
    public static void simRemoved() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", Integer.MAX_VALUE);
    }

    private static float gray(int color) {
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3f;
    }

    /** A finger down and up at the view's centre, dispatched through its window as a touch goes. */
    public static void tapThroughWindow(View view) {
        press(view, 10);
    }

    /**
     * A finger put on the middle of the view and lifted heldMs later, dispatched through its
     * window as a touch on the screen goes (the views under it decide who takes the gesture).
     */
    public static void press(View view, long heldMs) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(heldMs));
        window.dispatchTouchEvent(MotionEvent.obtain(0, heldMs, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * About, then Resync, as the user taps it: the app's store is emptied and filled again from the
     * phone's message store by the initial sync, whose end this waits for (the sync is held back
     * until it has started, so that the wait sees this sync).
     */
    public static void resync() throws InterruptedException {
        SyncManager sync = SyncManager.getInstance();
        // The row is busy until the sync the app starts 3 s after its start has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (!idleUntil(10000, sync::isSyncDone)) {
            throw new AssertionError("the first sync did not end");
        }
        synchronized (sync.lock) {
            SettingsAboutActivity about = SettingsScreens.open(SettingsAboutActivity.class,
                    SettingsAboutActivity.newIntent(RuntimeEnvironment.getApplication()));
            SettingsScreens.tap(about, SettingsScreens.row(about, AboutLicensePref.class));
            // The list screen hands over to the initial sync screen as it is created, and finishes.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(about).getNextStartedActivity()).create().get();
            SettingsScreens.openNext(main, InitialSyncActivity.class);
            if (!idleUntil(5000, () -> !sync.isSyncDone())) {
                throw new AssertionError("the resync did not start");
            }
        }
        if (!idleUntil(10000, sync::isSyncDone)) {
            throw new AssertionError("the resync did not end");
        }
        // Past the sync screen (its Start), as installed() has it.
        AppPreferences.getInstance().seenInitialSyncPref.set(true);
    }

    /**
     * The send queue runs once a send has queued its message: the queue's service start
     * ("maybeSendNextQueued") the send asks for, among the services started so far.
     */
    public static void sendQueued() throws InterruptedException {
        Intent[] queued = new Intent[1];
        if (!idleUntil(5000, () -> {
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                queued[0] = "maybeSendNextQueued".equals(started.getAction()) ? started : queued[0];
            }
            return queued[0] != null;
        })) {
            throw new AssertionError("nothing was queued to send");
        }
        SmsTargetComponent service = Robolectric.buildService(SmsTargetComponent.class, queued[0]).create().startCommand(0, 1).get();
        shadowOf(service.thread.getLooper()).idle();
    }
}
