/*
 * Connection-client state for a StateManager. It runs requests directly against their registered
 * API client and sends connection-ending events back to the manager. One flag, connecting, ties
 * isConnected to connect: isConnected sets it and cancels every watcher when the API client still
 * has pending work, and a later connect clears it and posts a ParentedCallback to the manager's
 * handler as message 1. When no work is pending, isConnected calls finishConnection(null) and
 * returns true. disconnect, onConnected and reportConnectionFailure do nothing.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class ConnectedClientState implements ConnectionClient {
  public final StateManager manager;
  public boolean connecting = false;

  public ConnectedClientState(StateManager mgr) {
    manager = mgr;
  }

  @Override
  public final void connect() {
    // Acts only after isConnected has deferred. Clearing the flag first keeps a repeated call from
    // posting twice.
    if (connecting) {
        connecting = false;
        ParentedCallback parentedCallback = new ParentedCallback(this, this);
        StateManager mgr = manager;
        Message msg = mgr.handler.obtainMessage(1, parentedCallback);
        mgr.handler.sendMessage(msg);
    }
  }

  @Override
  public final boolean isConnected() {
    // While deferred, it answers false without checking pending work again until connect clears
    // the flag.
    if (connecting) {
      return false;
    }
    if (manager.apiClient.hasPendingWork()) {
      connecting = true;
      for (ConnectionWatcher watcher : manager.apiClient.watchers) {
        watcher.cancel();
      }
      return false;
    }
    manager.finishConnection((ConnectionResult) null);
    return true;
  }

  @Override
  public final void disconnect() {
  }

  @Override
  public final void onConnected(Bundle connectionHint) {
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    manager.finishConnection((ConnectionResult) null);
    // Finishes the connection first, then reports the cause together with the current connecting
    // flag.
    manager.callbacks.onConnectionSuspended(cause, connecting);
  }

  @Override
  public final <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends ApiResult, A>> T execute(T request) {
    try {
      RequestTracker tracker = manager.apiClient.requestTracker;
      // The request is tracked before it runs, so it is also tracked on failure; the tracker's
      // token drops it once its result arrives.
      tracker.pendingResults.add(request);
      // The listener drops the request from the tracker's token once a status arrives, whether
      // that status is a result or a failure.
      request.addStatusListener(status -> tracker.token.removeResult(request));
      Api.Client client = manager.apiClient.clients.get(request.getClientKey());
      Logger2.checkNotNull(client, "Appropriate Api was not requested.");
      BaseGmsClient<?> clientImpl = (BaseGmsClient<?>) client;
      // A request runs if its client is connected or no failure is recorded for its client key;
      // only a client that is both disconnected and recorded as failed gets the failed status.
      if (clientImpl.isConnected() || !manager.failedConnections.containsKey(request.getClientKey())) {
        if (client instanceof ServiceConnector) {
          client = null;
        }

        request.run((A) client);

        return request;
      } else {
        request.setFailedResult(new Status(17));
        return request;
      }
    } catch (DeadObjectException e) {
      // A dead remote binder does not fail the request here. A DeadObjectCallback is posted to the
      // manager's handler as message 1, and the tracked request is returned as is.
      StateManager mgr = manager;
      DeadObjectCallback callback = new DeadObjectCallback(this, this);
      Message msg = mgr.handler.obtainMessage(1, callback);
      mgr.handler.sendMessage(msg);

      return request;
    }
  }

  @Override
  public final void reportConnectionFailure(ConnectionResult result, Api<?> forApi, boolean onStart) {
  }
}
