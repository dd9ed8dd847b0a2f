package com.qualezo.lib;

/**
 * presenceBits records which fields were read or set. Only those fields are written and counted in
 * the size; others keep their defaults.
 */
public final class MessageSettings extends ProtoMessage3 {
   /**
    * Bits: 1 text, 2 count, 4 timeoutMs, 8 retryDelayMs, 16 enabledFlag, 32 level, 64 flag, 128
    * limit.
    */
   public int presenceBits = 0;
   public String text = "";
   public int count = 0;
   /**
    * Defaults used when the field is absent: 30000 ms for both delays.
    */
   public long timeoutMs = 30000L;
   public long retryDelayMs = 30000L;
   public boolean enabledFlag = false;
   public int level = 1;
   public boolean flag = false;
   public int limit = 50;

   public MessageSettings() {
      this.cachedSize = -1;
   }

   /**
    * Each tag is the field number times 8 plus the wire type. For example, 10 is field 1 as a
    * string and 136 is field 17 as a varint. Tag 0 ends the input. Unknown fields are skipped, and
    * if skipping fails parsing stops with what was read so far.
    */
   public ProtoMessage3 mergeFrom(CodedInput var1) {
      int var2;
      while(true) {
         var2 = var1.readTag();
         if(var2 == 0) {
            return this;
         }

         if(var2 == 10) {
            this.text = var1.readString();
            this.presenceBits |= 1;
            continue;
         }

         if(var2 == 24) {
            this.count = var1.readInt32();
            this.presenceBits |= 2;
            continue;
         }

         if(var2 == 32) {
            this.timeoutMs = var1.readInt64();
            this.presenceBits |= 4;
            continue;
         }

         if(var2 == 40) {
            this.retryDelayMs = var1.readInt64();
            this.presenceBits |= 8;
            continue;
         }

         if(var2 == 80) {
            this.enabledFlag = var1.readBool();
            this.presenceBits |= 16;
            continue;
         }

         if(var2 == 104) {
            this.flag = var1.readBool();
            this.presenceBits |= 64;
            continue;
         }

         if(var2 == 120) {
            this.limit = var1.readInt32();
            this.presenceBits |= 128;
            continue;
         }

         if(var2 == 136) {
            this.level = var1.readInt32();
            this.presenceBits |= 32;
            continue;
         }

         if(!UnknownFieldHelper.parseUnknownField(var1, var2)) {
            break;
         }
      }

      return this;
   }

   /**
    * Must stay in step with writeTo: same bits and same field numbers for each field.
    */
   public int getSerializedSize() {
      int var1 = 0;
      int var2 = var1;
      if((this.presenceBits & 1) != 0) {
         var2 = var1 + CodedOutput3.computeStringSize(1, this.text);
      }

      var1 = var2;
      if((this.presenceBits & 2) != 0) {
         var1 = var2 + CodedOutput3.computeInt32Size(3, this.count);
      }

      var2 = var1;
      if((this.presenceBits & 4) != 0) {
         var2 = var1 + CodedOutput3.computeInt64Size(4, this.timeoutMs);
      }

      var1 = var2;
      if((this.presenceBits & 8) != 0) {
         var1 = var2 + CodedOutput3.computeInt64Size(5, this.retryDelayMs);
      }

      var2 = var1;
      if((this.presenceBits & 16) != 0) {
         var2 = var1 + CodedOutput3.computeBoolSize(10, this.enabledFlag);
      }

      var1 = var2;
      if((this.presenceBits & 64) != 0) {
         var1 = var2 + CodedOutput3.computeBoolSize(13, this.flag);
      }

      var2 = var1;
      if((this.presenceBits & 128) != 0) {
         var2 = var1 + CodedOutput3.computeInt32Size(15, this.limit);
      }

      var1 = var2;
      if((this.presenceBits & 32) != 0) {
         var1 = var2 + CodedOutput3.computeInt32Size(17, this.level);
      }

      return var1;
   }

   /**
    * Fields are written in field-number order, so level, field 17, comes last even though its bit
    * is 32.
    */
   public void writeTo(CodedOutput3 var1) throws CodedOutput3.OutputException {
      if((this.presenceBits & 1) != 0) {
         var1.writeString(1, this.text);
      }

      if((this.presenceBits & 2) != 0) {
         var1.writeInt32(3, this.count);
      }

      if((this.presenceBits & 4) != 0) {
         var1.writeInt64(4, this.timeoutMs);
      }

      if((this.presenceBits & 8) != 0) {
         var1.writeInt64(5, this.retryDelayMs);
      }

      if((this.presenceBits & 16) != 0) {
         var1.writeBool(10, this.enabledFlag);
      }

      if((this.presenceBits & 64) != 0) {
         var1.writeBool(13, this.flag);
      }

      if((this.presenceBits & 128) != 0) {
         var1.writeInt32(15, this.limit);
      }

      if((this.presenceBits & 32) != 0) {
         var1.writeInt32(17, this.level);
      }

   }
}
