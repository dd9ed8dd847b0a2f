package com.qualezo.lib;

import com.google.android.gms.common.api.Result;

/** The result of a call to a Play services API, which always carries the call's status. */
public interface ApiResult extends Result {
}
