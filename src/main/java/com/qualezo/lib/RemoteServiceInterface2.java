/*
 * Marker interface that extends Android's IInterface without adding methods.
 */
package com.qualezo.lib;

import android.os.IInterface;

public interface RemoteServiceInterface2 extends IInterface {
}
