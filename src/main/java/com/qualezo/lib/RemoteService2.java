/*
 * Binder interface type that adds nothing to IInterface.
 */
package com.qualezo.lib;

import android.os.IInterface;

public interface RemoteService2 extends IInterface {
}
