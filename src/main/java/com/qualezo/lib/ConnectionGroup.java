/*
 * Checks Google Play services availability for a set of API clients before connecting them. If the
 * availability gate fails, a failure callback is posted to the owner's handler and nothing
 * connects. Otherwise the sign-in client connects first when enabled. Each client then either
 * connects with its binder or, if unavailable, gets a cancel task posted to the same handler.
 */
package com.qualezo.lib;

import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.GoogleApiAvailabilityCache;
import com.google.android.gms.signin.internal.SignInClientImpl;

import java.util.ArrayList;
import java.util.Map;

public final class ConnectionGroup extends ConnectingTask {

   public final ConnectingState manager;
   public final Map<Api.Client, ServiceBindingReporter> clients;

   public ConnectionGroup(ConnectingState manager, Map<Api.Client, ServiceBindingReporter> map) {
      super(manager, null);
      this.manager = manager;
      this.clients = map;
   }

   @Override
   public final void execute() {
      // i starts at -1, so an empty client map runs neither loop and posts a failure with code -1.
      int i = -1;
      GoogleApiAvailabilityCache checker = new GoogleApiAvailabilityCache(manager.availability);
      ArrayList<Api.Client> arrayList = new ArrayList<>();
      ArrayList<Api.Client> arrayList2 = new ArrayList<>();
      for (Api.Client client : this.clients.keySet()) {
         ((BaseGmsClient) client).requiresGooglePlayServices();
         // Each client goes into one list by the required flag of its binding.
         if (!this.clients.get(client).required) {
            arrayList2.add(client);
         } else {
            arrayList.add(client);
         }
      }
      // Every client of the first list has to be available; of the second list one available client is enough.
      if (!arrayList.isEmpty()) {
         for (Api.Client client : arrayList) {
            // Stops at the first required client with a nonzero code, leaving that code in i. If
            // every required client returns 0, i is 0.
            i = checker.getClientAvailability(this.manager.context, client);
            if (i != 0) {
               break;
            }
         }
      } else {
         for (Api.Client client : arrayList2) {
            // Stops at the first available optional client. If none is available, i keeps the last
            // client's nonzero code.
            i = checker.getClientAvailability(this.manager.context, client);
            if (i == 0) {
               break;
            }
         }
      }
      if (i != 0) {
         // The failure is posted as message 1 to the owner's handler, so the callback runs on that
         // handler's looper thread, not inside execute().
         ConnectionFailedCallback callback = new ConnectionFailedCallback(this, this.manager, new ConnectionResult(i, null, null));
         StateManager stateManager = this.manager.owner;
         Message obtainMessage = stateManager.handler.obtainMessage(1, callback);
         stateManager.handler.sendMessage(obtainMessage);

         // Returning here leaves every client unconnected and the sign-in client not started.
         return;
      }
      // Sign-in starts before any individual client connects, and is skipped when api is null.
      if (this.manager.useClientApi) {
         SignInClientImpl api = this.manager.api;
         if (api != null) {
            api.connect();
         }
      }
      for (Api.Client client : this.clients.keySet()) {
         ServiceBindingReporter clientBinder = this.clients.get(client);
         ((BaseGmsClient) client).requiresGooglePlayServices();
         // Each client is checked again, optional ones included. An unavailable client gets its
         // own CancelConnectionTask while the available ones still connect.
         if (checker.getClientAvailability(this.manager.context, client) != 0) {
            CancelConnectionTask unavailableCallback = new CancelConnectionTask(this, this.manager, clientBinder);
            StateManager stateManager = this.manager.owner;
            Message obtainMessage = stateManager.handler.obtainMessage(1, unavailableCallback);
            stateManager.handler.sendMessage(obtainMessage);
         } else {
            ((BaseGmsClient) client).connect(clientBinder);
         }
      }
   }
}
