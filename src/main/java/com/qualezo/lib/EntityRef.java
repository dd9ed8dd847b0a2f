package com.qualezo.lib;

/**
 * An id of -1 means unset, and isSet and isUnset are exact complements.
 */
public class EntityRef {
   public long id = -1L;
   public String label = "";

   public boolean isSet() {
      boolean var1;
      if(this.id != -1L) {
         var1 = true;
      } else {
         var1 = false;
      }

      return var1;
   }

   public boolean isUnset() {
      boolean var1;
      if(this.id == -1L) {
         var1 = true;
      } else {
         var1 = false;
      }

      return var1;
   }

   /** True when the entity has no text (a signature that was never written, or was emptied). */
   public boolean isEmpty() {
      return this.label == null || this.label.trim().isEmpty();
   }

   public static class ContactKey extends LongKey {
      public ContactKey(long var1) {
         super(var1);
      }
   }

   public static class GroupKey extends LongKey {
      public GroupKey(long var1) {
         super(var1);
      }
   }

   /**
    * The key subclasses share this id and differ only by type.
    */
   public static class LongKey extends Base {
      public long id;

      public LongKey(long var1) {
         this.id = var1;
      }
   }

   public static class MessageKey extends LongKey {
      public MessageKey(long var1) {
         super(var1);
      }
   }
}
