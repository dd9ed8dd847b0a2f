package com.qualezo.lib;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's dialog fragments: shown over a {@link ThemedActivity} with
 * {@link #show(FragmentActivity)}, which also works once the host has saved its state (the dialog
 * is then simply not restored).
 */
public abstract class RecordingCallback extends DialogFragment {

    /** Adds this dialog to the host under its class name; nothing when the host is gone. */
    public void show(FragmentActivity host) {
        if (host == null || host.isFinishing()) {
            return;
        }
        host.getSupportFragmentManager()
                .beginTransaction()
                .add(this, getClass().getName())
                .commitAllowingStateLoss();
    }

    /** The host screen; null before attach and after detach. */
    public final ThemedActivity getThemedActivity() {
        return (ThemedActivity) getActivity();
    }

    /** The arguments the dialog was created with; an empty bundle when it has none. */
    public final Args getArgs() {
        Bundle arguments = getArguments();
        return new Args(arguments != null ? arguments : new Bundle());
    }

    /** A dialog's arguments. */
    public static final class Args {
        public final Bundle bundle;

        public Args(Bundle bundle) {
            this.bundle = bundle;
        }
    }
}
