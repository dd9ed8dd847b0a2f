package com.qualezo.lib;

/**
 * The app's user-written data that settings screens edit directly; for now the message
 * signatures. Reached through {@link #get()} once the message database is open.
 */
public final class AppData {
    private static AppData instance;

    /** The user's signatures. */
    public final SignatureManager signatures;

    private AppData(MessageDatabase database) {
        this.signatures = new SignatureManager(database);
    }

    public static synchronized AppData get() {
        if (instance == null || instance.signatures.database != MessageDatabase.getInstance()) {
            instance = new AppData(MessageDatabase.getInstance());
        }
        return instance;
    }
}
