package com.qualezo.lib;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Robolectric starts a new app for each test in one process, so what the app sets once a process
 * is still the previous test's: the message database (opened on a background thread by
 * MessageDatabase.openAsync; until then the static instance is the old one) and the flag that the
 * notification channels exist (each test has a new NotificationManager). Tests that use them call
 * {@link #ready()} first.
 */
public final class TestApp {
    private TestApp() {
    }

    public static MessageDatabase ready() {
        NotificationChannels.channelsCreated = false;
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db");
        MessageDatabase database = MessageDatabase.getInstance();
        for (int i = 0; i < 1000 && !database.dbDir.equals(own); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            database = MessageDatabase.getInstance();
        }
        return database;
    }
}
