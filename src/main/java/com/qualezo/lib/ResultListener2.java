/*
 * Callback interface handing a BasePreference to onResult.
 */
package com.qualezo.lib;

public interface ResultListener2 {
    void onResult(BasePreference preference);
}
