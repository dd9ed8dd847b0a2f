package com.qualezo.lib;

/**
 * Interface which wraps access to a value in a holder.
 *
 * @param <T> the type of the value
 */
public interface ValueHolder<T> {

  /**
   * @return the value held by this holder
   */
  T getValue();
}
