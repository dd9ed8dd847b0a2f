/*
 * Boolean preference kept in BasePref as the text true or false; reads use Boolean.parseBoolean,
 * so any stored text other than true, ignoring case, reads as false.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class BooleanPref2   extends BasePref {
   public BooleanPref2(String key, boolean defaultValue, SharedPreferences store) {
      super(key, Boolean.toString(defaultValue), store);
   }

   public synchronized void set(Boolean value) {
      this.setStringValue(Boolean.toString(value.booleanValue()));
   }

   public boolean getValue() {
      return this.getBooleanValue().booleanValue();
   }

   public synchronized Boolean getBooleanValue() {
      return Boolean.parseBoolean(this.getStringValue());
   }

   public Object get() {
      return this.getBooleanValue();
   }

   /**
    * The read and the write happen inside one hold of the lock, so concurrent toggles on this
    * object each flip the value once.
    */
   public synchronized void toggle() {
      this.set(Boolean.valueOf(this.getBooleanValue().booleanValue() ^ true));
   }

   public void set(Object value) {
      this.set((Boolean)value);
   }

   /** Whether the stored value is true. */
   public boolean isOn() {
      return this.getBooleanValue().booleanValue();
   }

   public boolean isEnabled() {
      return isOn();
   }
}
