package com.qualezo.lib;

/**
 * Continues after an {@link AsyncResult} finished: computes the next value (often another result)
 * from it.
 */
public interface ResultFunction {
    Object computeValue(AsyncResult continuation) throws Exception;
}
