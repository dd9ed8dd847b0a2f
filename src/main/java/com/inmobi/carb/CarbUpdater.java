package com.inmobi.carb;

import android.content.Context;

import com.inmobi.commons.sdk.SdkContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a package list, drops the packages installed on this device and posts the rest back.
 */
public class CarbUpdater {

    public static final String TAG = "g";
    public CarbConfig.Settings settings;
    public CarbStore store;
    public CarbNetworkClient client;
    public boolean updating;

    public CarbUpdater() {
        this.updating = false;
        this.store = new CarbStore();
        this.client = new CarbNetworkClient();
    }

    /**
     * Synchronized and guarded by updating so only one fetch thread runs at a time; a call made
     * meanwhile only replaces the settings.
     */
    public final synchronized void update(CarbConfig.Settings settings) {
        this.settings = settings;
        if (!this.updating) {
            long lastUpdate = store.preferences.getLong("carb_last_update_ts", 0L);
            // retrieveFrequency is in seconds. A stored timestamp of 0 means no update was
            // recorded, so the fetch runs at once.
            if (lastUpdate == 0L || System.currentTimeMillis() - lastUpdate >= this.settings.retrieveFrequency * 1000) {
                this.updating = true;
                new Thread(new Runnable() {

                    @Override
                    public final void run() {
                        // Fetch the carb list and report the packages that are not installed
                        try {
                            CarbResponse response = fetchCarbList(CarbUpdater.this);
                            // A null response skips the post.
                            if (response != null) {
                                List<AppPackage> packages = removeInstalled(response.getPackages());
                                postCarbList(CarbUpdater.this, response, packages);
                            }
                        } catch (Exception ignored) {
                        } finally {
                            // Runs even after an exception, so a failed fetch does not block later
                            // updates.
                            clearUpdating(CarbUpdater.this);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Always returns false.
     */
    public static boolean clearUpdating(CarbUpdater updater) {
        synchronized (updater) {
            updater.updating = false;
        }
        return false;
    }

    public static CarbStore getStore(CarbUpdater updater) {
        return updater.store;
    }

    public static boolean isPackageInstalled(String packageName) {
        Context context = SdkContext.appContext;
        // With no application context every package counts as not installed.
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 256);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static CarbResponse fetchCarbList(CarbUpdater updater) {
        CarbGetRequest request = new CarbGetRequest(updater.settings.carbGetUrl, updater.settings.maxRetries, updater.settings.retryInterval, IdentityProvider.getInstance().getIdentifiers());
        request.requestFlags = updater.settings.requestFlags;
        // timeoutSeconds to milliseconds, for example 10 becomes 10000.
        request.connectTimeoutMillis = updater.settings.timeoutSeconds * 1000;
        request.readTimeoutMillis = updater.settings.timeoutSeconds * 1000;
        return CarbNetworkClient.execute(request);
    }

    public static void postCarbList(CarbUpdater updater, CarbResponse response, List<AppPackage> list) {
        CarbPostRequest request = new CarbPostRequest(updater.settings.carbPostUrl, updater.settings.maxRetries, updater.settings.retryInterval, IdentityProvider.getInstance().getIdentifiers(), list, response);
        request.connectTimeoutMillis = updater.settings.timeoutSeconds * 1000;
        request.readTimeoutMillis = updater.settings.timeoutSeconds * 1000;
        CarbNetworkClient.execute(request);
    }

    /**
     * Keeps the input order; any lookup error counts as not installed.
     */
    public static List<AppPackage> removeInstalled(List<AppPackage> list) {
        List<AppPackage> notInstalled = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!isPackageInstalled(list.get(i).packageName)) {
                notInstalled.add(list.get(i));
            }
        }
        return notInstalled;
    }
}
