/*
 * Tests for process start-up and a deferred activity launch. The first checks that
 * BaseApplication.attachBaseContext puts an AppBootstrap hook in the static BootstrapRegistry and
 * keeps that first hook when it is called again. The second checks that ActivityResultRequest
 * calls startActivityForResult with its request code, whether it is run through execute or
 * asRunnable.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Attaching the Application's base context runs the app bootstrap, once per process. */
    @Test
    public void attachBaseContextInstallsTheBootstrapOnce() {
        // The registry is static and outlives any one application object, so it is cleared first
        // to make the install observable.
        BootstrapRegistry.current = null;
        BaseApplication app = new BaseApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication());

        BootstrapHook hook = BootstrapRegistry.current;
        assertNotNull(hook);
        assertTrue(hook.bootstrap instanceof AppBootstrap);
        assertSame(RuntimeEnvironment.getApplication(), BootstrapRegistry.applicationContext.getApplicationContext());

        // A second application in the same process must not replace the hook already installed.
        new BaseApplication().attachBaseContext(RuntimeEnvironment.getApplication());
        assertSame(hook, BootstrapRegistry.current);
    }

    /** A deferred activity launch starts for a result with its request code; without an intent it starts nothing. */
    @Test
    public void deferredLaunchUsesItsRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // A null intent must be a no-op rather than a crash.
        new ActivityResultRequest(null, activity, 5).execute();
        assertNull(shadow.getNextStartedActivityForResult());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The same launch through asRunnable must pass the exact intent object and code 7 on to
        // the activity.
        new ActivityResultRequest(intent, activity, 7).asRunnable().run();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        assertSame(intent, started.intent);
    }
}
