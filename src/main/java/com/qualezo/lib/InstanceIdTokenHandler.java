package com.qualezo.lib;

import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdTokenHandler implements TypedEventHandler {
    public final FirebaseInstanceId.a instanceIdRef;

    public InstanceIdTokenHandler(FirebaseInstanceId.a ref) {
        this.instanceIdRef = ref;
    }

    @Override
    public void onTaskComplete(TypedEvent task) {
        FirebaseInstanceId.a ref = instanceIdRef;
        // Locks on ref so the check and the call are atomic with other code synchronized on the
        // same object.
        synchronized (ref) {
            if (ref.a()) {
                FirebaseInstanceId.b(ref.this$0);
            }
        }
    }
}
