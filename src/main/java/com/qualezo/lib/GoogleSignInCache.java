/*
 * Keeps a process-wide cache of the Google sign-in preferences file and returns the saved default
 * account from it. getInstance creates the single instance under a static lock. Each preference
 * read takes a second lock held by the instance.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class GoogleSignInCache {
    public static final Lock INSTANCE_LOCK = new ReentrantLock();

    public static GoogleSignInCache sInstance;

    public final Lock prefsLock = new ReentrantLock();
    public final SharedPreferences preferences;

    public GoogleSignInCache(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInCache getInstance(Context context) {
        Logger2.checkNotNull((Object) context);
        INSTANCE_LOCK.lock();
        try {
            if (sInstance == null) {
                // The application context is kept instead of the caller's, so the instance holds
                // no activity passed in.
                sInstance = new GoogleSignInCache(context.getApplicationContext());
            }
            return sInstance;
        } finally {
            INSTANCE_LOCK.unlock();
        }
    }

    public GoogleSignInAccount getSavedAccount() {
        // Two lookups are needed: the default entry names an account, then the key
        // googleSignInAccount:<that name> holds its JSON. A missing entry at either step, or a
        // JSONException, returns null.
        String account = getPreference("defaultGoogleSignInAccount");
        GoogleSignInAccount result = null;
        if (!TextUtils.isEmpty(account)) {
            int capacity = StringSizes.lengthPlus((Object) account, 20);
            String account1 = getPreference(new StringBuilder(capacity).append("googleSignInAccount").append(":").append(account).toString());
            if (account1 != null) {
                try {
                    result = GoogleSignInAccount.zaa(account1);
                } catch (JSONException e) {
                }
            }
        }
        return result;
    }

    public final String getPreference(String key) {
        prefsLock.lock();
        try {
            // This returns null when the key is absent.
            return preferences.getString(key, null);
        } finally {
            prefsLock.unlock();
        }
    }
}
