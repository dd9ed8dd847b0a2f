package com.qualezo.lib;

import android.os.IInterface;

/**
 * Binder interface type with no methods of its own.
 */
public interface RemoteService extends IInterface {}
