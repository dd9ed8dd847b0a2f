package com.qualezo.lib;

import android.os.Parcel;
import android.util.Log;

import com.google.android.gms.signin.internal.zaj;

/**
 * Receives the sign-in service's callbacks (interface
 * com.google.android.gms.signin.internal.ISignInCallbacks). Call 8 carries the sign-in outcome and
 * goes to {@link #onSignInComplete}; the other calls report states this client does not wait for
 * and are read and logged.
 */
public abstract class SignInResponseBase extends BinderStub {
    private static final String TAG = "SignInCallbacks";

    protected SignInResponseBase() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /** The outcome of a sign-in: a connection result and the resolved account. */
    public void onSignInComplete(zaj response) {
        Log.d(TAG, "Sign-in result with nobody waiting: " + response.getConnectionResult());
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3:
            case 4:
            case 6:
            case 7:
                Log.d(TAG, "Ignoring sign-in callback " + code);
                break;
            case 8:
                onSignInComplete(ParcelWriter.createParcelable(data, zaj.CREATOR));
                break;
            default:
                return false;
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
