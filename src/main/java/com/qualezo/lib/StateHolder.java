package com.qualezo.lib;

/**
 * Holds one ApiCallResult, which is fixed at construction.
 */
public final class StateHolder extends ClearcutLoggerCallbacksStub {
   public final ApiCallResult state;

   public StateHolder(ApiCallResult state) {
      this.state = state;
   }
}
