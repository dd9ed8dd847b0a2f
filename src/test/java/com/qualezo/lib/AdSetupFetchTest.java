package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.qualezo.servers.AdSetupServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Fetching the ad set-up from the set-up server, the daily alarm and the setup report. */
@RunWith(RobolectricTestRunner.class)
public class AdSetupFetchTest {
    private AdSetupServerStandIn server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        TestApp.ready();
        // the requests' user agent names the APK signature
        TestApp.sign();
        // a device has an Android id; the daily alarm's offset is derived from it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        server = new AdSetupServerStandIn(0);
        System.setProperty(AppInfo.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty(AppInfo.SERVER_PROPERTY);
        server.close();
    }

    /**
     * A due fetch runs in the ad service; the served set-up is stored as the next start reads it,
     * and the alarm check then schedules the next fetch and sends the stored consent record.
     */
    @Test
    public void dueFetchStoresTheSetupAndTheAlarmSendsTheReport() throws Exception {
        server.setSetup(new AdSetupServerStandIn.Setup(3600, true, Collections.singletonMap("news-1", "Hello")));
        AppPreferences.getInstance().accountPref.putEntry(new TextEntry("ad-id-1", "en", 1500000000000L, "I agree"));
        AdTracker tracker = AdTracker.getInstance();

        tracker.resetFetchTime();
        runStartedService("maybeFetchAdSetup");

        AdTracker nextStart = new AdTracker(app);
        nextStart.loadSetup();
        assertEquals(3600000L, nextStart.adSetup.fetchIntervalMs);
        assertTrue(nextStart.adSetup.gdprApplies);
        assertTrue(nextStart.items.isEmpty());
        assertFalse(tracker.isFetchDue());
        assertTrue(AppPreferences.getInstance().teamMessagesPref.get().contains("news-1"));
        assertEquals(1, server.acceptedProviders.size());

        tracker.scheduleAlarmCheck();
        runStartedService("ensureAlarm");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarms.getScheduledAlarms()) {
            if ("fasa".equals(shadowOf(scheduled.operation).getSavedIntent().getAction())) {
                alarm = scheduled;
            }
        }
        assertNotNull(alarm);
        // the next fetch falls within the served interval
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= 3600000L);
        String report = server.getSetupReport("ad-id-1");
        assertNotNull(report);
        assertTrue(report, report.contains("\"text\":\"I agree\"") && report.contains("\"language\":\"en\""));
        assertTrue(AppPreferences.getInstance().accountPref.getEntry().pinned);
    }

    /** Each new team message is posted to the bot conversation, also one whose id ends another's ("2" after "12"). */
    @Test
    public void everyNewTeamMessageIsShown() throws Exception {
        Map<String, String> messages = new LinkedHashMap<>();
        messages.put("12", "Welcome");
        messages.put("2", "New stickers");
        server.setSetup(new AdSetupServerStandIn.Setup(3600, true, messages));
        AdTracker.getInstance().resetFetchTime();
        runStartedService("maybeFetchAdSetup");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        List<String> shown = new ArrayList<>();
        MessageCursor cursor = MessageDatabase.getInstance().queryConvoMessages(Notifier.getInstance().getBotConvoId());
        try {
            while (cursor.cursor.moveToNext()) {
                shown.add(cursor.getText());
            }
        } finally {
            cursor.cursor.close();
        }
        assertEquals(List.of("Welcome", "New stickers"), shown);
    }

    /** Runs the ad-service intent the app started with this action, and waits until it is handled. */
    private void runStartedService(String action) throws InterruptedException {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("no " + action + " started", intent);
        } while (!action.equals(intent.getAction()));
        AdComponents service = Robolectric.buildService(AdComponents.class, intent).create().startCommand(0, 1).get();
        service.thread.quitSafely();
        service.thread.join(30000);
    }
}
