package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the InMobi SDK for the InMobi ad sources, with the account id of the setup and the
 * user's GDPR consent state. The SDK is started again only when the account id changes.
 */
public class AdSessionManager {
    public static AdSessionManager instance;

    public final Context context;
    /** The account id the SDK was last started with; null before the first start. */
    public String accountId;

    public AdSessionManager(Context context) {
        this.context = context;
    }

    /**
     * Starts the SDK on the given activity (the application context when there is none). An empty
     * account id starts nothing.
     */
    public synchronized void init(Activity activity, String accountId) {
        if (TextUtils.isEmpty(accountId) || accountId.equals(this.accountId)) {
            return;
        }
        InMobiSdk.init(activity != null ? activity : context, accountId, buildConsent());
        this.accountId = accountId;
    }

    /** Consent is available once the user's ad id is stored; "gdpr" says whether GDPR applies. */
    public final JSONObject buildConsent() {
        JSONObject consent = new JSONObject();
        AdTracker tracker = AdTracker.getInstance();
        try {
            consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, tracker.hasPersistedId());
            consent.put("gdpr", tracker.adSetup.gdprApplies ? "1" : "0");
        } catch (JSONException e) {
            // put only fails on a null or non-finite value; both values here are neither
        }
        return consent;
    }
}
