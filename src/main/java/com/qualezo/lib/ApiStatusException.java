/*
 * Wraps a Play services Status as a StatusException subtype.
 */
package com.qualezo.lib;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends StatusException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
