/*
 * Robolectric tests for two pieces of ad-SDK glue: a screen-state receiver that feeds lock state
 * into an Avid watcher, and a timeout runnable that fails a pending native ad load through an
 * adapter wrapping a CustomEventNativeListener. The first test sends the receiver a sequence of
 * intents and reads the watcher after each one. The second records listener callbacks in lists and
 * checks that, once the timeout has fired, neither a second timeout nor a late load reaches the
 * listener.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.integralads.avid.library.mopub.AvidStateWatcher;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /** Avid viewability: screen off counts as locked, unlocking clears it, other actions are ignored. */
    @Test
    public void screenStateReceiverReportsLockState() {
        AvidStateWatcher watcher = new AvidStateWatcher();
        AvidScreenStateReceiver receiver = new AvidScreenStateReceiver(watcher);

        // Screen off must set the locked flag; the application context is only what onReceive is
        // handed.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(watcher.isScreenLocked());

        // An unrelated action and then a null intent must leave the flag as it was, so the
        // receiver has to tolerate a missing intent without throwing.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BATTERY_LOW));
        receiver.onReceive(RuntimeEnvironment.getApplication(), null);
        assertTrue(watcher.isScreenLocked());

        // User present, not screen on, is the action this test uses to clear the lock.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_USER_PRESENT));
        assertFalse(watcher.isScreenLocked());
    }

    /** A native network that does not answer in time fails once with NETWORK_TIMEOUT; a late answer is dropped. */
    @Test
    public void nativeTimeoutFailsOnlyAnOpenLoad() {
        // Callbacks are collected in lists so the test can count how many times each one reached
        // the listener.
        final List<NativeErrorCode> failures = new ArrayList<>();
        final List<BaseNativeAd> loaded = new ArrayList<>();
        NativeEventAdapter adapter = new NativeEventAdapter(new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd nativeAd) {
                loaded.add(nativeAd);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                failures.add(errorCode);
            }
        });

        // Running the timeout on a load that never answered must report exactly one
        // NETWORK_TIMEOUT and mark the adapter completed.
        new NativeAdTimeoutRunnable(adapter).run();
        assertEquals(1, failures.size());
        assertEquals(NativeErrorCode.NETWORK_TIMEOUT, failures.get(0));
        assertTrue(adapter.completed);

        // Once the adapter is completed, a second timeout and a late load are both swallowed, so
        // failures stays at one and loaded stays empty.
        new NativeAdTimeoutRunnable(adapter).run();
        adapter.onNativeAdLoaded(null);
        assertEquals(1, failures.size());
        assertTrue(loaded.isEmpty());
    }
}
