/*
 * Marker interface over Android's IInterface; it adds no methods of its own.
 */
package com.qualezo.lib;

import android.os.IInterface;

public interface RemoteInterface extends IInterface {
}
