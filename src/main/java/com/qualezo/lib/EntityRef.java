/*
 * Holds an id, with -1 meaning unset, plus a text label, and nests ContactKey, GroupKey and
 * MessageKey, which share the id stored by LongKey.
 */
package com.qualezo.lib;

public class EntityRef {
   public long id = -1L;
   public String label = "";

   public boolean isSet() {
      boolean result;
      if(this.id != -1L) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean isUnset() {
      boolean result;
      if(this.id == -1L) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /** True when the entity has no text (a signature that was never written, or was emptied). */
   public boolean isEmpty() {
      // A null label, or one made only of whitespace, counts as empty, and so does the default
      // empty string.
      return this.label == null || this.label.trim().isEmpty();
   }

   public static class ContactKey extends LongKey {
      public ContactKey(long id) {
         super(id);
      }
   }

   public static class GroupKey extends LongKey {
      public GroupKey(long id) {
         super(id);
      }
   }

   /**
    * Stores whatever id it is given, -1 included; isSet and isUnset belong to the outer class
    * only.
    */
   public static class LongKey extends Base {
      public long id;

      public LongKey(long id) {
         this.id = id;
      }
   }

   public static class MessageKey extends LongKey {
      public MessageKey(long id) {
         super(id);
      }
   }
}
