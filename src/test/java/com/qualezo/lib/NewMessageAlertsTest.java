package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 27: what a received message sets off besides its notification, as the settings ask. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageAlertsTest {

    @Before
    public void setUp() {
        TestApp.installed();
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
