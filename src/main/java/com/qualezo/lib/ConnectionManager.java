/*
 * Keeps one ApiConnection per client key behind a single ApiClient. The constructor builds the
 * connections. connect asks the shared ApiRegistry to check availability and hands the outcome to
 * ConnectionCallbacks4 on the given looper. execute and flushPendingCalls register each call with
 * the owner's RequestTracker and enqueue it on its connection. Per-client results live in
 * connectionResults, keyed by each connection's apiKey, and feed isConnected, getConnectionResult,
 * updateRequiredScopes and findBestFailure. The connecting flag, the result maps and failureResult
 * are guarded by lock; clearState resets them, cancels queued calls and signals signalCondition.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/** A manager for the connections of an API client. */
public final class ConnectionManager
    implements ApiClient {

  /** The owner of this client. */
  public final ConnectionHost owner;

  /**
   * Holds every client passed to the constructor, keyed by its client key. execute and
   * flushPendingCalls look the target connection up here, so a call whose key is absent fails with
   * NullPointerException.
   */
  public final Map<Api.AnyClientKey<?>, ApiConnection<?>> connections =
    new HashMap<Api.AnyClientKey<?>, ApiConnection<?>>();

  /**
   * Holds the connections whose client reports requiresSignIn; they are the same ApiConnection
   * objects as in connections.
   */
  public final Map<Api.AnyClientKey<?>, ApiConnection<?>> signInConnections =
    new HashMap<Api.AnyClientKey<?>, ApiConnection<?>>();

  /** Pending API client calls. */
  public final Queue<BaseApiResult<?, ?>> pendingCalls =
    new LinkedList<BaseApiResult<?, ?>>();

  /** The connection failure, if any. */
  public ConnectionResult failureResult = null;

  /** The lock used to synchronize actions. */
  public final Lock lock;

  /** The looper to run on. */
  public final Looper looper;

  /** The availability service. */
  public final PlayServicesUtil availability;

  /** Whether connecting has started. */
  public boolean connecting;

  /** Condition signalled when the state is cleared. */
  public final Condition signalCondition;

  /** The global registry. */
  public final ApiRegistry registry;

  /**
   * May be null, in which case updateRequiredScopes publishes an empty scope set.
   */
  public final ClientSettings clientSettings;

  /**
   * This is the constructor's signInRequired map itself. isResolvable returns true only for APIs
   * flagged true here. findBestFailure keeps every failure of an unflagged API, but only
   * resolvable or user-recoverable ones of a flagged API.
   */
  public final Map<Api<?>, Boolean> requiresSignIn;

  /**
   * When true, results with error code 4 short-circuit execute and flushPendingCalls and are
   * ranked in their own group by findBestFailure.
   */
  public final boolean retryEnabled;

  public final boolean autoManage;

  /** Connection results mapped by client. */
  public Map<ServiceApiKey<?>, ConnectionResult> connectionResults;
  /**
   * Reset to null together with connectionResults by connect and clearState.
   */
  public Map<ServiceApiKey<?>, ConnectionResult> savedResults;

  /**
   * Builds one ApiConnection per client. Every client key must belong to an API in
   * signInRequired, or the unboxing of its flag throws NullPointerException.
   */
  public ConnectionManager(Context context, Lock lock, Looper looper,
                           PlayServicesUtil availability,
                           Map<Api.AnyClientKey<?>, Api.Client> clients,
                           ClientSettings clientSettings,
                           Map<Api<?>, Boolean> signInRequired,
                           Api.AbstractClientBuilder<? extends ConnectionClient, SignInOptions> clientBuilder,
                           ArrayList<ConnectionCallbacks2> connectionCallbacks,
                           ConnectionHost owner, boolean retryEnabled) {
    this.lock = lock;
    this.looper = looper;
    // The condition is bound to the same lock, so waiters must hold it; clearState signals it
    // while holding the lock.
    this.signalCondition = lock.newCondition();
    this.availability = availability;
    this.owner = owner;
    requiresSignIn = signInRequired;
    this.clientSettings = clientSettings;
    this.retryEnabled = retryEnabled;

    // Create api connections
    Map<Api.AnyClientKey<?>, Api<?>> enabled = new HashMap<Api.AnyClientKey<?>, Api<?>>();
    // Index each API by its client key so every entry of clients can find its Api.
    for (Api<?> api : signInRequired.keySet()) {
      enabled.put(api.getClientKey(), api);
    }
    Map<Object, ConnectionCallbacks2> keyedCallbacks = new HashMap<Object, ConnectionCallbacks2>();
    // Callbacks are keyed by their client field and later looked up with the Api object, so a
    // callback attaches only when that field is the Api itself; with duplicates the last one wins.
    for (ConnectionCallbacks2 connectionCallbacks2 : connectionCallbacks) {
      keyedCallbacks.put(connectionCallbacks2.client, connectionCallbacks2);
    }
    for (Map.Entry<Api.AnyClientKey<?>, Api.Client> entry : clients.entrySet()) {
      Api<?> api = enabled.get(entry.getKey());
      Api.Client client = entry.getValue();
      ((BaseGmsClient) client).requiresGooglePlayServices();
      requiresSignIn.get(api).booleanValue();
      ConnectionCallbacks2 callback = keyedCallbacks.get(api);
      ApiConnection apiConnection = new ApiConnection<>(context, api,
                                                        looper, client,
                                                        callback, clientSettings, clientBuilder);
      connections.put(entry.getKey(), apiConnection);
      // A sign-in client is added to both maps with the same ApiConnection.
      if (client.requiresSignIn()) {
        signInConnections.put(entry.getKey(), apiConnection);
      }
    }
    autoManage = false;

    registry = ApiRegistry.getInstance();
  }

  /** Publishes the scopes granted by the required and the successfully connected optional APIs. */
  public static void updateRequiredScopes(ConnectionManager manager) {
    ClientSettings clientSettings = manager.clientSettings;
    // Without ClientSettings the owner's scopes become an empty set.
    if (clientSettings == null) {
      manager.owner.requiredScopes = Collections.emptySet();
    } else {
      // Copy the required scopes so that adding optional ones leaves the set held by
      // ClientSettings unchanged.
      Set set = new HashSet<>(clientSettings.getRequiredScopes());
      Map optionalSettings = manager.clientSettings.getOptionalApiSettings();
      for (Api api : (Set<Api>) optionalSettings.keySet()) {
        // Before results arrive this is null, so only the required scopes are published. Once
        // results exist, an optional API that connected adds its mScopes and a failed one adds
        // nothing.
        ConnectionResult result = manager.getConnectionResult(api.getClientKey());
        if (result != null && result.isSuccess()) {
          set.addAll(((ClientSettings.OptionalApiSettings) optionalSettings.get(api)).mScopes);
        }
      }
      manager.owner.requiredScopes = set;
    }
  }

  @Override
  public final <A extends Api.AnyClient, T extends BaseApiResult<? extends ApiResult, A>> T execute(T apiCall) {
    Api.AnyClientKey<?> key = apiCall.clientKey;

    // Calls to an API that still needs sign-in fail right away
    if (retryEnabled) {
      ConnectionResult connectionResult = getConnectionResult(key);
      boolean failureReported;
      // Only error code 4 diverts the call; any other result, or no result yet, lets it through to
      // the connection.
      if (connectionResult != null && connectionResult.getErrorCode() == 4) {
        ApiRegistry registry = this.registry;
        // The registry entry is found through the connection's apiKey, so key must name a
        // connection in connections.
        ServiceApiKey<?> issueKey = connections.get(key).apiKey;
        System.identityHashCode(owner);
        ApiRegistry.RegistryEntry clientConnection = registry.entries.get(issueKey);
        if (clientConnection != null) {
          ClientInstance coordinator = clientConnection.signInCoordinator;
          ConnectionClient signInClient;
          if (coordinator == null) {
            signInClient = null;
          } else {
            signInClient = coordinator.signInClient;
          }
          if (signInClient != null) {
            Context context = registry.context;
            ((BaseGmsClient) signInClient).getSignInIntent();
            throw null;
          }
        }
        // The call completes at once with a Status carrying code 4 and is returned without being
        // tracked or enqueued.
        failureReported = true;
        apiCall.setFailedResult(new Status(4, null, null));
      } else {
        failureReported = false;
      }
      if (failureReported) {
        return apiCall;
      }
    }

    // The call is added to the owner's tracker and given its token before it is enqueued, so it is
    // already tracked when the connection receives it.
    RequestTracker tracker = owner.requestTracker;
    tracker.pendingResults.add(apiCall);
    TrackerToken releaser = tracker.token;
    apiCall.trackerRef.set(releaser);
    connections.get(key).enqueue(apiCall);
    return apiCall;
  }

  @Override
  public final void connect() {
    lock.lock();
    try {
      // A second connect while one is in progress does nothing; within this class only clearState
      // sets connecting back to false.
      if (connecting) {
        return;
      }
      connecting = true;
      // Drop the results of any earlier attempt so that isConnected reports false until new
      // results are stored.
      connectionResults = null;
      savedResults = null;
      failureResult = null;
      Handler mHandler = registry.handler;
      mHandler.sendMessage(mHandler.obtainMessage(3));
      // The registry checks every connection; its task reports to ConnectionCallbacks4 for this
      // manager through an executor on this manager's looper.
      PendingTask task = registry.checkAvailability(connections.values());
      HandlerExecutor2 executor = new HandlerExecutor2(this.looper);
      ConnectionCallbacks4 callbacks = new ConnectionCallbacks4(this, null);
      PendingTaskImpl taskImpl = (PendingTaskImpl) task;
      taskImpl.listeners.add(new TaskCompletionListener<>(executor, callbacks));
      taskImpl.flushIfComplete();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public final boolean isConnected() {
    lock.lock();
    try {
      // Returns true only once results are stored and no failure was recorded; right after connect
      // both are reset, so this returns false.
      return connectionResults != null && failureResult == null;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public final void dump(String prepend, FileDescriptor fd, PrintWriter writer, String[] args) {
  }

  @Override
  public final void clearState() {
    lock.lock();
    try {
      connecting = false;
      connectionResults = null;
      savedResults = null;
      failureResult = null;
      // Drop all pending API calls
      while (!pendingCalls.isEmpty()) {
        BaseApiResult<?, ?> call = pendingCalls.remove();
        // Detach the tracker token before cancelling, so the cancelled call no longer references
        // the owner's tracker.
        call.trackerRef.set(null);
        call.cancel();
      }
      signalCondition.signalAll();
    } finally {
      lock.unlock();
    }
  }

  /** Gets the connection result of a single API client within this group. */
  public final ConnectionResult getConnectionResult(Api.AnyClientKey<?> key) {
    lock.lock();
    try {
      // Results are keyed by the connection's apiKey, not the client key, so the key is first
      // mapped to its connection. Returns null before any results exist or for a key with no
      // connection.
      BaseConnection<?> connection = connections.get(key);
      if (connectionResults != null && connection != null) {
        return connectionResults.get(connection.apiKey);
      }
      return null;
    } finally {
      lock.unlock();
    }
  }

  /** Whether the failure of the given connection can be resolved by the user. */
  public final boolean isResolvable(ApiConnection<?> connection, ConnectionResult result) {
    // True only for a failed result without a resolution, on an API flagged true in
    // requiresSignIn, whose error code availability judges user-recoverable.
    if (!result.isSuccess() && !result.hasResolution() && requiresSignIn.get(connection.api).booleanValue()) {
      ((BaseGmsClient) connection.client).requiresGooglePlayServices();
      if (availability.isUserRecoverable(result.getErrorCode())) {
        return true;
      }
    }
    return false;
  }

  /** Finds the best failure available. */
  public static ConnectionResult findBestFailure(ConnectionManager manager) {
    // Failures are split by code: with retryEnabled, code 4 goes to bestResolvable and everything
    // else goes to bestUnresolvable.
    ConnectionResult bestUnresolvable = null;
    ConnectionResult bestResolvable = null;
    int bestUnresolvableVal = 0;
    int bestResolvableVal = 0;
    for (ApiConnection<?> connection : manager.connections.values()) {
      Api<?> api = connection.getApi();
      // connectionResults must be set and hold every connection's apiKey, or this lookup or
      // isSuccess throws NullPointerException.
      ConnectionResult result = manager.connectionResults.get(connection.apiKey);
      if (!result.isSuccess()) {
        // A failure counts only if its API is not flagged as requiring sign-in, or it has a
        // resolution, or its code is user-recoverable.
        if (!manager.requiresSignIn.get(api).booleanValue() || result.hasResolution()
            || manager.availability.isUserRecoverable(result.getErrorCode())) {
          if (result.getErrorCode() == 4 && manager.retryEnabled) {
            api.zah().getPriority();
            // every priority counts as the lowest one
            int rank = Integer.MAX_VALUE;
            // Every rank equals Integer.MAX_VALUE, so the greater-than test never passes after the
            // first pick, and each group keeps its first failure in the map's iteration order.
            if (bestResolvable == null || bestResolvableVal > rank) {
              bestResolvable = result;
              bestResolvableVal = rank;
            }
          } else {
            api.zah().getPriority();
            int rank = Integer.MAX_VALUE;
            if (bestUnresolvable == null || bestUnresolvableVal > rank) {
              bestUnresolvable = result;
              bestUnresolvableVal = rank;
            }
          }
        }
      }
    }
    // When both are set, both values are Integer.MAX_VALUE, so this branch is not taken and
    // bestUnresolvable is returned. That is null when only code 4 failures were found.
    if (bestUnresolvable != null && bestResolvable != null && bestUnresolvableVal > bestResolvableVal) {
      return bestResolvable;
    }
    return bestUnresolvable;
  }

  /** Flush all actions from the pendingCall controller. */
  public static void flushPendingCalls(ConnectionManager manager) {
    // Drains the queue one call at a time, applying the same code 4 check as execute to each.
    while (!manager.pendingCalls.isEmpty()) {
      BaseApiResult<?, ?> call = manager.pendingCalls.remove();
      Api.AnyClientKey<?> connectionKey = call.clientKey;
      if (manager.retryEnabled) {
        ConnectionResult availability = manager.getConnectionResult(connectionKey);
        boolean failureReported;
        if (availability != null && availability.getErrorCode() == 4) {
          ApiRegistry registry = manager.registry;
          ServiceApiKey<?> issueKey = manager.connections.get(connectionKey).apiKey;
          System.identityHashCode(manager.owner);
          ApiRegistry.RegistryEntry clientConnection = registry.entries.get(issueKey);
          if (clientConnection != null) {
            ClientInstance coordinator = clientConnection.signInCoordinator;
            ConnectionClient signInClient;
            if (coordinator == null) {
              signInClient = null;
            } else {
              signInClient = coordinator.signInClient;
            }
            if (signInClient != null) {
              Context context = registry.context;
              ((BaseGmsClient) signInClient).getSignInIntent();
              throw null;
            }
          }
          failureReported = true;
          call.setFailedResult(new Status(4, null,
                               null));
        } else {
          failureReported = false;
        }
        if (failureReported) {
          // A call failed with code 4 is removed from the queue without being enqueued; the others
          // are tracked and enqueued.
          continue;
        }
      }
      RequestTracker tracker = manager.owner.requestTracker;
      tracker.pendingResults.add(call);
      TrackerToken releaser = tracker.token;
      call.trackerRef.set(releaser);
      // Initiate action
      manager.connections.get(connectionKey).enqueue(call);
    }
    // onConnected is reported once, with a null Bundle, after the queue is empty, even when the
    // queue held no calls.
    manager.owner.onConnected((Bundle) null);
  }
}
