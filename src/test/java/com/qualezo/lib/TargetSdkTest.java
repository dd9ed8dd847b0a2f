/*
 * Runs two phone paths whose outcome depends on the manifest's targetSdkVersion. The first
 * delivers an SMS and gathers every PendingIntent its notification carries: content, actions,
 * wearable actions and car conversation reply and read. It feeds each one to the platform's
 * private PendingIntent check by reflection, with the explicit-mutability change on or off as the
 * target decides. The second turns the message log switch on, answers its storage request as
 * Android 13 would for that target, and expects the preference to end up on.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppCompatCallbacks;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.compat.Compatibility;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.qualezo.lib.ui.settings.sections.SettingsScreens;
import com.qualezo.lib.ui.settings.sections.about.SettingsAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** What the manifest's target SDK decides on a phone: PendingIntent flags and storage requests. */
@RunWith(RobolectricTestRunner.class)
public class TargetSdkTest {

    /**
     * As a phone starts the app, the platform's changes "enabled after" a version above the app's
     * target are off; PendingIntent's own check then refuses none of a new message's notification.
     */
    @Test
    public void notificationPendingIntentsPassThePlatformCheck() throws Exception {
        // The app is set up with its permissions and signature, then one SMS comes in through the
        // broadcast and receive service path, which leaves the message's notification posted.
        TestApp.installed();
        TestApp.deliverSms("+15551230001", "Hello");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one SMS was delivered, so the first posted notification is that message's.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        List<PendingIntent> intents = new ArrayList<>();
        intents.add(posted.contentIntent);
        for (Notification.Action action : posted.actions) {
            intents.add(action.actionIntent);
        }
        // The wearable extender keeps its own action list under "actions" in its extension bundle,
        // apart from the phone actions.
        for (Notification.Action action : posted.extras.getBundle("android.wearable.EXTENSIONS").<Notification.Action>getParcelableArrayList("actions")) {
            intents.add(action.actionIntent);
        }
        // The car extension's conversation bundle holds the reply and mark-read intents.
        Bundle car = posted.extras.getBundle("android.car.EXTENSIONS").getBundle("car_conversation");
        intents.add(car.getParcelable("on_reply"));
        intents.add(car.getParcelable("on_read"));

        // The explicit-mutability change is enabled after R (30).
        Field change = PendingIntent.class.getDeclaredField("PENDING_INTENT_EXPLICIT_MUTABILITY_REQUIRED");
        change.setAccessible(true);
        // Target 31 or more: the change is on, so nothing is disabled; at target 30 the change's
        // id goes into the disabled list, and the check then does not demand a mutability flag.
        boolean enabled = RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R;
        AppCompatCallbacks.install(enabled ? new long[0] : new long[] {change.getLong(null)}, new long[0]);
        // A refused intent makes this check throw, which reaches the test wrapped in an
        // InvocationTargetException and fails it.
        Method check = PendingIntent.class.getDeclaredMethod("checkPendingIntent", int.class, Intent.class, Context.class, boolean.class);
        check.setAccessible(true);
        try {
            for (PendingIntent each : intents) {
                check.invoke(null, shadowOf(each).getFlags(), shadowOf(each).getSavedIntent(), RuntimeEnvironment.getApplication(), false);
            }
        } finally {
            // Runs in finally so the installed compat delegate is gone for later tests in the
            // process, even when a check threw.
            Compatibility.clearBehaviorChangeDelegate();
        }
    }

    /**
     * Turning the message log on asks for storage; a phone grants it (Android 13 refuses it
     * without asking to an app that targets 33 or more), and the switch is then on.
     */
    @Test
    public void messageLogSwitchTurnsOnWhenStorageIsGranted() {
        TestApp.ready();
        AppPreferences.getInstance().enableMsglogPref.set(false);
        SettingsAboutActivity about = SettingsScreens.open(SettingsAboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsAboutActivity.class));
        // Tapping the switch while the pref is off is what triggers the storage permission request
        // read below.
        SettingsScreens.tap(about, about.msgLogPreference);

        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Granted only for targets below 33 (TIRAMISU); from 33 on, the request is answered with a
        // denial.
        boolean granted = RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU;
        if (granted) {
            // Granting it on the shadow application keeps later permission checks consistent with
            // the result handed back.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The result is delivered by hand, since no permission dialog runs under Robolectric.
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});

        assertTrue(AppPreferences.getInstance().enableMsglogPref.isOn());
    }
}
