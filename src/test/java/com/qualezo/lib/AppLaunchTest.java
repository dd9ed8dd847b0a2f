package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.initialsync.InitialSyncActivity;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    /** The manifest's Application starts the app's components at process start. */
    @Test
    public void appStartSetsUpTheComponents() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), App.app);
        assertNotNull(MessageDatabase.getInstance());
        assertNotNull(SmsMessageManager.getInstance());
        assertNotNull(ScheduledSendHandler.getInstance().secondarySender);
    }

    /** A store that lost its version runs every upgrade step again, and a plus panel tab kept by name lets it finish. */
    @Test
    public void upgradeOfAStoreWithoutVersionFinishes() {
        TestApp.ready();
        AppPreferences.getInstance().plusPanelTabPref.set("camera");
        DbUpgrader.instance.db.database.execSQL("drop table app_version");
        DbUpgrader.instance.upgradeIfNeeded();
        assertEquals("camera", AppPreferences.getInstance().plusPanelTabPref.get());
        assertTrue(DbUpgrader.instance.db.hasTable("app_version"));
    }

    /** Without the SMS permissions the launcher hands over to the initial sync screen. */
    @Test
    public void launcherWithoutPermissionsOpensInitialSync() {
        // Finishing in onCreate, it is not started or resumed (as on a device).
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(InitialSyncActivity.class.getName(), next.getComponent().getClassName());

        // Its explanation reads on its screen, in either mode (the app starts dark).
        InitialSyncActivity sync = Robolectric.buildActivity(InitialSyncActivity.class, next).setup().visible().get();
        int screen = ((ColorDrawable) sync.findViewById(R.id.intro_welcome_content).getBackground()).getColor();
        int text = ((TextView) sync.findViewById(R.id.permissionsExplainText)).getCurrentTextColor();
        assertTrue(TestApp.standsOut(text, screen));
    }


    /** Once set up, the launcher stays and lists the conversations. */
    @Test
    public void launcherListsTheConversations() throws InterruptedException {
        TestApp.installed();
        TestApp.receiveSms("+15554443333", "Lunch?");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is loaded on a worker thread.
        for (int i = 0; i < 500 && !TestApp.showsText(activity.getWindow().getDecorView(), TextView.class, "+15554443333"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
        assertTrue(TestApp.showsText(activity.getWindow().getDecorView(), TextView.class, "+15554443333"));
    }
}
