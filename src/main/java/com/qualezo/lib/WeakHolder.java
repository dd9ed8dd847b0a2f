/*
 * Holds a value only weakly, so it can be garbage-collected. set swaps in a new weak reference,
 * refersTo tests equality with the current value, and isCleared reports a null referent.
 */
package com.qualezo.lib;

import java.lang.ref.WeakReference;

public class WeakHolder<T extends Object> {
   public WeakReference<T> ref;

   public WeakHolder(T t) {
      this.ref = new WeakReference(t);
   }

   public T get() {
      return this.ref.get();
   }

   public void set(T t) {
      this.ref = new WeakReference(t);
   }

   public boolean refersTo(Object obj) {
      T existing = this.get();
      return existing != null && obj != null && existing.equals(obj);
   }

   public boolean isCleared() {
      return this.get() == null;
   }
}
