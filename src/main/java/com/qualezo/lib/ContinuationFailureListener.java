/*
 * Callback interface that receives an Exception through its single onError method.
 */
package com.qualezo.lib;

public interface ContinuationFailureListener {
   void onError(Exception exception);
}
