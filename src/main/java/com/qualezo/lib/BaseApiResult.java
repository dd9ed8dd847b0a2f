/*
 * Runs one API call against a client and holds its pending result. execute hands the client to the
 * subclass's doRun. A RemoteException becomes a failed result with status code 8. A
 * DeadObjectException sets the same failed result and is then rethrown unchecked. The constructor
 * rejects a null api or null callbacks before any field is set.
 */
package com.qualezo.lib;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseApiResult<R extends ApiResult, A extends Api.AnyClient> extends BasePendingResult<R> implements BaseImplementation.ResultHolder<R> {
  public final Api<?> api;
  public final Api.AnyClientKey<A> clientKey;

  public BaseApiResult(Api<?> api, ApiCallbacks apiCallbacks) {
    super(Logger2.checkNotNull(apiCallbacks, "GoogleApiClient must not be null"));
    Logger2.checkNotNull(api, "Api must not be null");
    // The unchecked cast ties the api's client key to this call's client type A.
    this.clientKey = (Api.AnyClientKey<A>) api.getClientKey();
    this.api = api;
  }

  public final void execute(A client) {
    try {
      // A ServiceConnector client is released and replaced by null, so doRun then receives null.
      if (client instanceof ServiceConnector) {
        ((ServiceConnector) client).release();
        client = null;
      }
      doRun(client);
    } catch (DeadObjectException e) {
      setFailedResult(new Status(8, e.getLocalizedMessage(), null));
      // sneakyRethrow never returns normally; the throw keyword only tells the compiler that this
      // branch ends here.
      throw sneakyRethrow(e);
    } catch (RemoteException e) {
      setFailedResult(new Status(8, e.getLocalizedMessage(), null));
    }
  }

  public abstract void doRun(A t) throws RemoteException;

  public final void setFailedResult(Status status) {
    // Only statuses with a positive status code are accepted here.
    Logger2.checkState(status.getStatusCode() > 0, "Failed result must not be success");
    setResult(createFailedResult(status));
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /** The token of the tracker that holds this call; cleared before a dropped call is cancelled. */
  public final AtomicReference<TrackerToken> trackerRef = new AtomicReference<>();
}
