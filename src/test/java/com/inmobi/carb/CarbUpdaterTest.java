/*
 * Checks three paths of CarbUpdater under Robolectric: dropping installed packages from a list,
 * the answer when the static SDK context is missing, and an update call made inside the retrieve
 * period. Each test starts with SdkContext.appContext set to the test application and ends with it
 * cleared, since the field is static and shared across tests.
 */
package com.inmobi.carb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.inmobi.commons.sdk.SdkContext;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The CARB package list keeps only the apps that are not installed, at most once per period. */
@RunWith(RobolectricTestRunner.class)
public class CarbUpdaterTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SdkContext.appContext = context;
    }

    @After
    public void tearDown() {
        SdkContext.appContext = null;
    }

    @Test
    public void reportsOnlyPackagesThatAreNotInstalled() {
        // Only the test app's own package is installed here, so the two example names remain, in
        // their input order.
        List<AppPackage> list = Arrays.asList(new AppPackage("com.example.not.installed"),
                new AppPackage(context.getPackageName()), new AppPackage("com.example.other"));

        List<AppPackage> left = CarbUpdater.removeInstalled(list);

        assertEquals(2, left.size());
        assertEquals("com.example.not.installed", left.get(0).packageName);
        assertEquals("com.example.other", left.get(1).packageName);
    }

    @Test
    public void withoutTheSdkContextNoPackageCountsAsInstalled() {
        // Cleared after setUp so that even the app's own package is reported as not installed.
        SdkContext.appContext = null;

        assertFalse(CarbUpdater.isPackageInstalled(context.getPackageName()));
    }

    @Test
    public void noUpdateStartsBeforeTheRetrievePeriodHasPassed() {
        CarbUpdater updater = new CarbUpdater();
        // Storing the current time as the last update places this call within retrieveFrequency,
        // so no update starts, but the given settings are still kept.
        updater.store.preferences.edit().putLong("carb_last_update_ts", System.currentTimeMillis()).commit();
        CarbConfig.Settings settings = new CarbConfig.Settings();
        settings.retrieveFrequency = 3600;

        updater.update(settings);

        assertFalse(updater.updating);
        assertEquals(settings, updater.settings);
    }
}
