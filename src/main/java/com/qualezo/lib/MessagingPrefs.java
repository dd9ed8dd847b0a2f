package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * MMS transport settings kept in the default SharedPreferences. {@link #init(Context)} must run
 * (the Application does it at start) before {@link #getInstance()}.
 */
public class MessagingPrefs {
    public static MessagingPrefs instance;

    /** Whether MMS acknowledgements name the message's content location / type. Off by default. */
    public final BooleanPref2 useContentLocationPref;

    public MessagingPrefs(SharedPreferences prefs) {
        this.useContentLocationPref = new BooleanPref2("mmsUseContentLocation", false, prefs);
    }

    public static synchronized void init(Context context) {
        instance = new MessagingPrefs(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static synchronized MessagingPrefs getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MessagingPrefs.init has not run");
        }
        return instance;
    }

    public boolean useContentLocation() {
        return useContentLocationPref.getValue();
    }
}
