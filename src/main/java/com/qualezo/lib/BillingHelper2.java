/*
 * Tracks whether the in-app "license" item is owned and mirrors that into app preferences. A
 * purchase starts in purchaseUpgrade, which binds the billing service with a callback. The result
 * comes back through onActivityResult, which enables the load-count preference, stores a new
 * license id and opens the upgraded screen. At start-up, checkOwnedItems and handlePurchases
 * re-read owned items and turn the preference on or off to match. Both grant paths follow the same
 * order: enable the preference, create the id, store it in licenseIdPref, then commit the id
 * store.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.qualezo.lib.ui.common.UpgradedToProActivity;
import com.qualezo.lib.ui.main.App;

import java.util.List;

import org.json.JSONException;

public class BillingHelper2 extends BaseComponent {
    /**
     * A bind intent aimed only at the Play Store package; isBillingAvailable asks whether any
     * service answers it.
     */
    public static final Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    public static BillingHelper2 instance;

    /**
     * Lazily built on first call from App.app.appContext, so the application object must exist
     * before this runs.
     */
    public static BillingHelper2 getInstance() {
        if (instance == null) {
            instance = new BillingHelper2(App.app.appContext);
        }
        return instance;
    }

    public boolean licensed = false;

    public AppPreferences settingsManager = AppPreferences.getInstance();

    public BillingHelper billingClient = new BillingHelper(context);

    public RandomIdStore licenseStore;

    /** Set once the start-up purchase check has run for this instance. */
    public boolean purchasesChecked;

    public BillingHelper2(Context context) {
        super(context);
        this.licenseStore = new RandomIdStore(context);
    }

    public boolean isBillingAvailable() {
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(billingIntent, 0);
        // A null or empty result means no billing service is installed, and the method returns
        // false.
        return list != null && !list.isEmpty();
    }

    public void checkOwnedItems(BillingService service) throws RemoteException, JSONException {
        // Asks for billing API version 3 with the "inapp" item type. Any nonzero response returns
        // early and leaves the stored license state as it was.
        final int responseCode = service.isBillingSupported(3, context.getPackageName(), "inapp");
        if (responseCode != 0) {
            return;
        }
        handlePurchases(service);
    }

    /** The connected service answers the start-up purchase check: owned items decide Pro. */
    public void onPurchasesResult(BillingService service) throws RemoteException, JSONException {
        checkOwnedItems(service);
    }

    public void purchaseUpgrade(Activity activity) {
        // Clears fsaftPref before binding. The callback gets this helper and the activity so it
        // can carry on the purchase once connected.
        AppPreferences.getInstance().fsaftPref.set(false);
        new BillingServiceBinder(context).bind(new UpgradePurchaseCallback(this, activity));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // Cancelled or failed purchase results are ignored. Any exception while reading the
        // purchase is swallowed, so nothing is granted.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            String purchase = billingClient.getPurchaseFromIntent(requestCode, data);
            if ("license".equals(purchase)) {
                settingsManager.loadCountPref.enable();
                RandomIdStore store = licenseStore;
                // The id is created, then written to licenseIdPref, then the store is committed.
                String licenseId = store.createId("license");
                AppPreferences.getInstance().licenseIdPref.set(licenseId);
                store.commit();
                activity.startActivity(UpgradedToProActivity.createIntent(activity));
            }
        } catch (Exception e) {

        }
    }

    public final void handlePurchases(BillingService service) throws RemoteException, JSONException {
        // Owned if "license" appears anywhere in the returned purchase list.
        boolean licensed = this.billingClient.getPurchases2(service).indexOf("license") != -1;
        if (licensed) {
            settingsManager.loadCountPref.enable();
            RandomIdStore store = licenseStore;
            String licenseId = store.createId("license");
            AppPreferences.getInstance().licenseIdPref.set(licenseId);
            store.commit();
        } else if (settingsManager.loadCountPref.isEnabled()) {
            settingsManager.loadCountPref.disable();
        }
    }
}
