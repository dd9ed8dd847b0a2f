/*
 * Connection task that, when executed, reports a completed connection to the parent state's
 * manager callbacks without a hint bundle.
 */
package com.qualezo.lib;

import android.os.Bundle;

public final class ParentedCallback extends ConnectionTaskBase {

    public final ConnectedClientState parent;

    public ParentedCallback(ConnectedClientState googleApiConnectionStep, ConnectionClient connectionClient) {
        super(connectionClient);
        parent = googleApiConnectionStep;
    }

    @Override
    public final void execute() {
        parent.manager.callbacks.onConnected((Bundle) null);
    }
}
