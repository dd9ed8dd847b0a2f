/*
 * Pending result for a plain Status, built on the given callbacks, whose failed result is the
 * failure Status itself.
 */
package com.qualezo.lib;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class StatusPendingResult extends BasePendingResult<Status> {
  public StatusPendingResult(ApiCallbacks callbacks) {
    super(callbacks);
  }

  @Override
  public Status createFailedResult(Status status) {
    return status;
  }
}
