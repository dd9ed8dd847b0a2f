package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Job 27: what a received message sets off besides its notification, as the settings ask. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageAlertsTest {

    @Before
    public void setUp() {
        TestApp.installed();
    }

    /** With the wake screen setting at its default ("yes except silent") and the ringer on, the wake broadcast wakes the screen. */
    @Test
    public void newMessageWakesTheScreen() {
        TestApp.receiveSms("+15551230001", "Awake?");
        shadowOf(Looper.getMainLooper()).idle();

        PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
        assertEquals("fm", shadowOf(wake).getTag());
        assertTrue(wake.isHeld());
    }

    /** The launcher badge counts the unread messages in the app's own store. */
    @Test
    public void badgeCountsTheUnreadMessages() {
        TestApp.receiveSms("+15551230001", "One");
        TestApp.receiveSms("+15551230002", "Two");
        TestApp.receiveSms("+15551230001", "Three");

        Intent badge = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (UnreadBadgeManager.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) {
                badge = sent;
            }
        }
        assertEquals(3, badge.getIntExtra("badge_count", -1));
    }
}
