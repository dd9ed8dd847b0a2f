package com.qualezo.lib;

import android.os.IInterface;

/**
 * The callbacks the clearcut logger service calls with the outcome of a request (interface
 * com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks).
 */
public interface LogEventData extends IInterface {
}
