package com.qualezo.lib;

import com.google.android.gms.common.api.Status;

/**
 * A checked failure that carries the Play services {@link Status} that caused it.
 */
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public final Status getStatus() {
        return status;
    }

    public final int getStatusCode() {
        return status.getStatusCode();
    }
}
