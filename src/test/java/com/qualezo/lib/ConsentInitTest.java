/*
 * Checks that the MoPub consent hand-off reports back only once. A PersonalInfoManager is built
 * with a callback that counts its calls and wrapped in a PersonalInfoInitListener. The listener's
 * finish callback is fired twice. The test then checks the counter reads one and that a tracking
 * flag was written as true to the "mopubSettings" shared preferences.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Once the ad identifier is ready, the waiting SDK start listener hears it exactly once. */
@RunWith(RobolectricTestRunner.class)
public class ConsentInitTest {

    @Test
    public void startListenerIsToldOnceAndTheAppOpenIsQueued() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger told = new AtomicInteger();
        // The manager's callback only bumps this counter, so the count shows how often the manager
        // reported back.
        PersonalInfoManager manager = new PersonalInfoManager(context, told::incrementAndGet);
        PersonalInfoInitListener listener = new PersonalInfoInitListener(manager);

        listener.onInitializationFinished();
        // A repeated finish notification must not reach the callback a second time.
        listener.onInitializationFinished();

        assertEquals(1, told.get());
        assertNull(manager.h);
        // The key is the package name plus " wantToTrack"; a false default makes the check fail if
        // nothing was written.
        assertTrue(context.getSharedPreferences("mopubSettings", Context.MODE_PRIVATE)
                .getBoolean(context.getPackageName() + " wantToTrack", false));
    }
}
