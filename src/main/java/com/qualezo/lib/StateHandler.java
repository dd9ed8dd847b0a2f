/*
 * Handler on the given looper that runs connection tasks against a StateManager. It also rethrows
 * runtime exceptions posted to it on the looper thread.
 */
package com.qualezo.lib;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class StateHandler extends BaseHandler {

    public final StateManager manager;

    public StateHandler(final StateManager stateManager, final Looper connectionTaskLooper) {
        super(connectionTaskLooper);
        manager = stateManager;
    }

    @Override
    public final void handleMessage(final Message msg) {
        int what = msg.what;
        switch (what) {
            // What 1 carries a ConnectionTaskBase in obj, and what 2 carries a RuntimeException,
            // which is thrown out of handleMessage. Any other what value is only logged.
            case 1: {
                ConnectionTaskBase connectionTask = (ConnectionTaskBase) msg.obj;
                connectionTask.run(manager);
                break;
            }
            case 2: {
                throw (RuntimeException) msg.obj;
            }
            default: {
                Log.w("GACStateManager", new StringBuilder(31).append("Unknown message id: ").append(what).toString());
            }
        }
    }
}
