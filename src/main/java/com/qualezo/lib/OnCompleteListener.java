/*
 * Single-method callback that receives a Continuation typed by TResult.
 */
package com.qualezo.lib;

public interface OnCompleteListener<TResult>
{
  void onComplete(Continuation<TResult> continuation);
}
