package com.qualezo.lib;

import android.content.Context;

import java.io.File;

/**
 * The app-wide {@link ContentQuerier}: created once at start by {@link #init(Context)}, then reached
 * through {@link #getInstance()} (or {@link #get()}) wherever content is read outside a screen.
 * Also hands out the scratch files the app records into.
 */
public class AppContext extends ContentQuerier {

    public static volatile AppContext instance;

    public AppContext(Context context) {
        super(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new AppContext(context);
        }
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext get() {
        return instance;
    }

    /** The application context the querier was made with. */
    public static Context getContext() {
        return instance.context;
    }

    public static ContentQuerier getContentQuerier() {
        return instance;
    }

    /**
     * A fresh file path for a voice recording, under the cache directory's "voice" folder (made
     * when missing). The name carries the time, so recordings never overwrite each other.
     */
    public File newVoiceRecordingFile() {
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        File file = new File(dir, "voice-" + System.currentTimeMillis() + ".3gp");
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, "voice-" + System.currentTimeMillis() + "-" + n + ".3gp");
        }
        return file;
    }
}
