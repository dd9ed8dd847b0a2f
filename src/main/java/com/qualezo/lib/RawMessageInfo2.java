/*
 * Holds a message schema with its encoded info string and object table, and decodes a leading
 * integer of flags from that string. Bit 0 of the flags selects syntax 1, otherwise syntax 2, and
 * bit 1 marks a message set.
 */
package com.qualezo.lib;

public final class RawMessageInfo2 implements MessageInfoProvider {
   public final int flags;
   public final ProtoMessage schema;
   public final String info;
   public final Object[] objects;

   public RawMessageInfo2(ProtoMessage schema, String info, Object[] objects) {
      this.schema = schema;
      this.info = info;
      this.objects = objects;
      char current;
      // A first char below U+D800 is the entire flag value.
      if((current = info.charAt(0)) < '\ud800') {
         this.flags = current;
      } else {
         // Flags spanning several chars are packed 13 bits per char
         int value = current & 8191;
         int shift = 13;

         int position;
         for(position = 1; (current = info.charAt(position++)) >= '\ud800'; shift += 13) {
            value |= (current & 8191) << shift;
         }

         // The first char below U+D800 ends the run and supplies the highest bits; for example,
         // chars U+E005 and U+0002 give 5 | 2<<13 = 16389.
         this.flags = value | current << shift;
      }
   }

   @Override
   public final int getSyntax() {
      return (this.flags & 1) == 1?1:2;
   }

   @Override
   public final ProtoMessage getMessage() {
      return this.schema;
   }

   @Override
   public final boolean isMessageSet() {
      return (this.flags & 2) == 2;
   }
}
