/*
 * Interface that extends IInterface and adds no methods.
 */
package com.qualezo.lib;

import android.os.IInterface;

public interface ServiceInterface extends IInterface {
}
