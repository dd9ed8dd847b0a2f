/*
 * Task that, when executed, reports its stored connection failure result to the manager of the
 * given ConnectionGroup; the connecting state is handed to the ConnectionTaskBase superclass.
 */
package com.qualezo.lib;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedCallback extends ConnectionTaskBase {
   public final ConnectionGroup callbacks;

   public final ConnectionResult connectionResult;

   public ConnectionFailedCallback(ConnectionGroup connectionGroup, ConnectingState connectionClient, ConnectionResult connectionResult) {
      super(connectionClient);
      this.callbacks = connectionGroup;
      this.connectionResult = connectionResult;
   }

   @Override
   public final void execute() {
      this.callbacks.manager.onConnectionFailed(this.connectionResult);
   }
}
