package com.qualezo.lib;

import android.os.IInterface;

/**
 * A Binder interface, equivalent to IInterface.
 */
public interface BinderInterface extends IInterface {
}
