/*
 * Protocol-buffer-style message with eight optional fields, each tracked by its own bit in
 * presenceBits. mergeFrom reads tags until 0, storing each known field and setting its bit;
 * getSerializedSize and writeTo include only fields whose bit is set, so defaults that were never
 * parsed or flagged are left out.
 */
package com.qualezo.lib;

public final class MessageSettings extends ProtoMessage3 {
   /**
    * Bits do not follow field order: 1 text, 2 count, 4 timeoutMs, 8 retryDelayMs, 16 enabledFlag,
    * 32 level, 64 flag, 128 limit. Assigning a field directly does not set its bit, so the field
    * is not written until the bit is set too.
    */
   public int presenceBits = 0;
   public String text = "";
   public int count = 0;
   public long timeoutMs = 30000L;
   public long retryDelayMs = 30000L;
   public boolean enabledFlag = false;
   public int level = 1;
   public boolean flag = false;
   public int limit = 50;

   public MessageSettings() {
      this.cachedSize = -1;
   }

   public ProtoMessage3 mergeFrom(CodedInput input) {
      int tag;
      while(true) {
         // Each tag is the field number times 8 plus the wire type: 10 is field 1
         // length-delimited, 24 is field 3 varint, and 136 is field 17 varint, matching the
         // numbers writeTo uses.
         tag = input.readTag();
         if(tag == 0) {
            return this;
         }

         if(tag == 10) {
            this.text = input.readString();
            this.presenceBits |= 1;
            continue;
         }

         if(tag == 24) {
            this.count = input.readInt32();
            this.presenceBits |= 2;
            continue;
         }

         if(tag == 32) {
            this.timeoutMs = input.readInt64();
            this.presenceBits |= 4;
            continue;
         }

         if(tag == 40) {
            this.retryDelayMs = input.readInt64();
            this.presenceBits |= 8;
            continue;
         }

         if(tag == 80) {
            this.enabledFlag = input.readBool();
            this.presenceBits |= 16;
            continue;
         }

         if(tag == 104) {
            this.flag = input.readBool();
            this.presenceBits |= 64;
            continue;
         }

         if(tag == 120) {
            this.limit = input.readInt32();
            this.presenceBits |= 128;
            continue;
         }

         if(tag == 136) {
            this.level = input.readInt32();
            this.presenceBits |= 32;
            continue;
         }

         // Unrecognized tags go to UnknownFieldHelper; when it reports false, parsing stops and
         // the fields read so far are kept.
         if(!UnknownFieldHelper.parseUnknownField(input, tag)) {
            break;
         }
      }

      return this;
   }

   public int getSerializedSize() {
      int size = 0;
      // Two running totals alternate, each step adding one present field's encoded size to the
      // other; with only text and level set, the result is the string size for field 1 plus the
      // int32 size for field 17.
      int size2 = size;
      if((this.presenceBits & 1) != 0) {
         size2 = size + CodedOutput3.computeStringSize(1, this.text);
      }

      size = size2;
      if((this.presenceBits & 2) != 0) {
         size = size2 + CodedOutput3.computeInt32Size(3, this.count);
      }

      size2 = size;
      if((this.presenceBits & 4) != 0) {
         size2 = size + CodedOutput3.computeInt64Size(4, this.timeoutMs);
      }

      size = size2;
      if((this.presenceBits & 8) != 0) {
         size = size2 + CodedOutput3.computeInt64Size(5, this.retryDelayMs);
      }

      size2 = size;
      if((this.presenceBits & 16) != 0) {
         size2 = size + CodedOutput3.computeBoolSize(10, this.enabledFlag);
      }

      size = size2;
      if((this.presenceBits & 64) != 0) {
         size = size2 + CodedOutput3.computeBoolSize(13, this.flag);
      }

      size2 = size;
      if((this.presenceBits & 128) != 0) {
         size2 = size + CodedOutput3.computeInt32Size(15, this.limit);
      }

      size = size2;
      if((this.presenceBits & 32) != 0) {
         size = size2 + CodedOutput3.computeInt32Size(17, this.level);
      }

      return size;
   }

   public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
      if((this.presenceBits & 1) != 0) {
         output.writeString(1, this.text);
      }

      if((this.presenceBits & 2) != 0) {
         output.writeInt32(3, this.count);
      }

      if((this.presenceBits & 4) != 0) {
         output.writeInt64(4, this.timeoutMs);
      }

      if((this.presenceBits & 8) != 0) {
         output.writeInt64(5, this.retryDelayMs);
      }

      if((this.presenceBits & 16) != 0) {
         output.writeBool(10, this.enabledFlag);
      }

      if((this.presenceBits & 64) != 0) {
         output.writeBool(13, this.flag);
      }

      if((this.presenceBits & 128) != 0) {
         output.writeInt32(15, this.limit);
      }

      if((this.presenceBits & 32) != 0) {
         output.writeInt32(17, this.level);
      }

   }
}
