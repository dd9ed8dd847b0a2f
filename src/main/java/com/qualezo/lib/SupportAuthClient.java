package com.qualezo.lib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * Stand-in for the support site's sign-in (OAuth with the e-mail and name the user gives). The
 * sign-in service can't be had, so this client never signs anyone in: whatever the token request
 * answers, the waiting {@link Listener} is told on the main thread that sign-in failed.
 */
public class SupportAuthClient {
    public static final SupportAuthClient INSTANCE = new SupportAuthClient();

    /** Hears how a sign-in ended. */
    public interface Listener {
        void notifySuccess();

        void onSignInFailed();
    }

    public String email;
    public String userName;
    public Listener listener;
    /** The background thread sign-in requests run on. */
    public final Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SupportAuthClient() {
        HandlerThread thread = new HandlerThread("support-auth", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Called with the answer to the request-token call; the stand-in refuses every answer. */
    public void onRequestToken(ApiResponse response) {
        signInFailed();
    }

    /** Tells the waiting listener, once, on the main thread, that sign-in failed. */
    public final void signInFailed() {
        final Listener waiting = listener;
        listener = null;
        if (waiting != null) {
            mainHandler.post(waiting::onSignInFailed);
        }
    }
}
