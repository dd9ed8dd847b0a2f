package com.qualezo.lib;

public class LazyValue<T> implements Provider<T> {
  /**
   * A sentinel rather than null, so a null result is cached too.
   */
  public static final Object UNINITIALIZED = new Object();
  public volatile Object value;
  public volatile Provider<T> initializer;

  public LazyValue(Provider<T> initializer) {
    this.value = UNINITIALIZED;
    this.initializer = initializer;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // Double-checked locking. If the initializer throws, value stays UNINITIALIZED and the next
    // call retries.
    Object currentValue = this.value;
    if (currentValue == UNINITIALIZED) {
      synchronized (this) {
        currentValue = this.value;
        if (currentValue == UNINITIALIZED) {
          currentValue = initializer.get();
          this.value = currentValue;
          // Releases the initializer once the value is stored.
          initializer = null;
        }
      }
    }
    return (T) currentValue;
  }
}
