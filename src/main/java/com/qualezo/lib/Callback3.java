/*
 * Declares a callback that receives an AdListener as its only argument.
 */
package com.qualezo.lib;

public interface Callback3 {
    void onResult(AdListener adListener);
}
