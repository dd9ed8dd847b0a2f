/*
 * When a task completes, asks the Firebase instance id for its id, but only if default data
 * collection is enabled. The completed task itself is ignored. The check and the call run while
 * holding the instance's lock, so they never interleave with other code synchronized on it.
 */
package com.qualezo.lib;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdTokenHandler implements TypedEventHandler {
    public final FirebaseInstanceId instanceIdRef;

    public InstanceIdTokenHandler(FirebaseInstanceId ref) {
        this.instanceIdRef = ref;
    }

    @Override
    public void onTaskComplete(TypedEvent task) {
        FirebaseInstanceId ref = instanceIdRef;
        synchronized (ref) {
            if (FirebaseApp.getInstance().isDataCollectionDefaultEnabled()) {
                ref.getInstanceId();
            }
        }
    }
}
