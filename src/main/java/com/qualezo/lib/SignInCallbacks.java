/*
 * A binder-style IInterface declaring one callback, onSignInComplete, that receives a zaj value.
 */
package com.qualezo.lib;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zaj;

public interface SignInCallbacks extends IInterface {
    void onSignInComplete(zaj resp);
}
