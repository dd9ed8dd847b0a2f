package com.qualezo.lib;

/**
 * Holds one StatusPendingResult, which is fixed at construction.
 */
public final class StateHolder extends ClearcutLoggerCallbacksStub {
   public final StatusPendingResult state;

   public StateHolder(StatusPendingResult state) {
      this.state = state;
   }
}
