package com.qualezo.lib;

import com.google.android.gms.signin.internal.zaj;

/** Hands a sign-in response to the connecting state, on the state manager's thread. */
public final class SignInResultTask extends ConnectionTaskBase {
    public final SignInResultForwarder forwarder;
    public final ConnectingState state;
    public final zaj response;

    public SignInResultTask(SignInResultForwarder forwarder, ConnectingState step, ConnectingState state, zaj response) {
        super(step);
        this.forwarder = forwarder;
        this.state = state;
        this.response = response;
    }

    @Override
    public final void execute() {
        state.onSignInResponse(response);
    }
}
