/*
 * Android IInterface subtype that adds no methods of its own.
 */
package com.qualezo.lib;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {
}
