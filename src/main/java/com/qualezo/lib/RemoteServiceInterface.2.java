/*
 * Binder interface type that adds no methods to IInterface.
 */
package com.qualezo.lib;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {}
