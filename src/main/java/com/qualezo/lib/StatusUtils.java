package com.qualezo.lib;

import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/** Turns a failed remote call into the Play services status that reports it. */
public final class StatusUtils {
    private StatusUtils() {
    }

    /** An internal-error status carrying the exception's message, as BaseApiResult reports one. */
    public static Status fromException(RemoteException e) {
        return new Status(CommonStatusCodes.INTERNAL_ERROR, e.getLocalizedMessage(), null);
    }
}
