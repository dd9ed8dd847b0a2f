package com.qualezo.lib;

/**
 * A step that is handed the {@link Continuation} of a value still to come: it completes it (or
 * passes it on to whatever will) and returns what the chain goes on with, usually that same
 * continuation.
 */
public interface ContinuationFunction {
    Object apply(Continuation continuation);
}
