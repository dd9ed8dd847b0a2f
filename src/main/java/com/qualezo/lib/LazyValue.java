package com.qualezo.lib;

public class LazyValue<T> implements Provider<T> {
  /**
   * A sentinel rather than null, so a null result is cached too.
   */
  public static final Object UNINITIALIZED = new Object();
  public volatile Object value;
  public volatile Provider<T> initializer;
  /** With a maximum age, the value is loaded again once it is older than that; 0 keeps it for good. */
  public final long maxAgeMs;
  public volatile long loadedAt;

  public LazyValue(Provider<T> initializer) {
    this(initializer, 0);
  }

  public LazyValue(Provider<T> initializer, long maxAgeMs) {
    this.value = UNINITIALIZED;
    this.initializer = initializer;
    this.maxAgeMs = maxAgeMs;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // Double-checked locking. If the initializer throws, value stays UNINITIALIZED and the next
    // call retries.
    if (maxAgeMs > 0 && System.currentTimeMillis() - loadedAt > maxAgeMs) {
      this.value = UNINITIALIZED;
    }
    Object currentValue = this.value;
    if (currentValue == UNINITIALIZED) {
      synchronized (this) {
        currentValue = this.value;
        if (currentValue == UNINITIALIZED) {
          currentValue = initializer.get();
          this.value = currentValue;
          loadedAt = System.currentTimeMillis();
          // Releases the initializer once the value is stored, unless it is needed again.
          if (maxAgeMs == 0) {
            initializer = null;
          }
        }
      }
    }
    return (T) currentValue;
  }
}
