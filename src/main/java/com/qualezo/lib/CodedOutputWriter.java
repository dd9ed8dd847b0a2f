/*
 * Encodes message fields into a CodedOutput3, one FieldWriter call per field, in the protobuf
 * tag-and-wire-type layout. Each method writes a tag and then the value, either with raw writes or
 * by delegating to CodedOutput3's tagged writers. The code pairs wire type 0 with varints, 1 with
 * eight fixed bytes, 2 with length-delimited or packed data, 3 and 4 with group start and end, and
 * 5 with four fixed bytes. The constructor links writer and output both ways, and nested messages
 * and groups hand output.writer back to a Schema, so that recursion returns to this same writer.
 * List methods either repeat a tagged entry per element or, when packed, write one length-prefixed
 * block.
 */
package com.qualezo.lib;

import java.util.List;

// Tags are written as (fieldNumber << 3) | wireType.
public final class CodedOutputWriter implements FieldWriter {
   public final CodedOutput3 output;

   /**
    * Rejects a null output, then registers this writer on it so writeMessage and writeGroup, which
    * pass output.writer to Schema.writeTo, recurse into this instance; building a second writer on
    * the same output overwrites that link.
    */
   public CodedOutputWriter(CodedOutput3 output) {
      java.util.Objects.requireNonNull(output, "output");
      this.output = output;
      this.output.writer = this;
   }

   /**
    * Reports ASCENDING for every instance; the writer itself never reorders anything and writes
    * fields in the order its methods are called.
    */
   public final FieldSet2.Order fieldOrder() {
      return FieldSet2.Order.ASCENDING;
   }

   public final void writeBool(int fieldNumber, boolean value) throws CodedOutput3.OutputException {
      // Every direct raw write casts output to ArrayOutput. Any other CodedOutput3 subclass
      // makes these methods throw ClassCastException.
      CodedOutput3 out = this.output;
      // A varint tag and a one-byte body; for field 1 with true the bytes are 8 then 1.
      out.writeRawVarint32(fieldNumber << 3 | 0);
      out.writeRawByte((byte)(value ? 1 : 0));
   }

   public final void writeBoolList(int fieldNumber, List<Boolean> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      // Packed form: one tag with wire type 2, a varint byte count, then untagged values. An empty
      // list still writes the tag and a zero length, while the unpacked form writes nothing for
      // it.
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         // A null element throws NullPointerException on unboxing here, after the tag has already
         // been written.
         for(int i = 0; i < list.size(); ++i) {
            list.get(i).booleanValue();
            CodedOutput3.boolSize();
            // Each bool is one byte, so dataSize ends equal to list.size(); field 4 with [true,
            // false, true] gives tag 34, length 3, then bytes 1, 0, 1.
            dataSize++;
         }
         // This length must equal the bytes the next loop writes, or a reader misaligns on every
         // field that follows; the same holds in each packed branch below.
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawByte((byte)(list.get(index).booleanValue() ? 1 : 0));
         }
         return;
      }
      // Unpacked: every element carries its own tag, so three values cost three tags.
      for(int i = 0; i < list.size(); ++i) {
         int value = list.get(i).booleanValue() ? 1 : 0;
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 0);
         out.writeRawByte((byte)value);
      }
   }

   public final void writeBytes(int fieldNumber, ImmutableBytes value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      // For field 3 this tag is 26, followed by the value through writeBytesNoTag.
      out.writeRawVarint32(fieldNumber << 3 | 2);
      out.writeBytesNoTag(value);
   }

   /**
    * Never packed: each element is its own tagged entry, and an empty list writes nothing.
    */
   public final void writeBytesList(int fieldNumber, List<ImmutableBytes> list) throws CodedOutput3.OutputException {
      for(int i = 0; i < list.size(); ++i) {
         ImmutableBytes value = list.get(i);
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 2);
         out.writeBytesNoTag(value);
      }

   }

   public final void writeDouble(int fieldNumber, double value) throws CodedOutput3.OutputException {
      // Tag and value both come from CodedOutput3.writeDouble, unlike the fixed-width integer
      // writers, which build the tag here.
      this.output.writeDouble(fieldNumber, value);
   }

   public final void writeDoubleList(int fieldNumber, List<Double> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            list.get(i).doubleValue();
            CodedOutput3.doubleSize();
            // Counts 8 bytes per element, so three doubles give a length of 24; writeDoubleNoTag
            // must emit exactly that many per value.
            dataSize += 8;
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeDoubleNoTag(list.get(index).doubleValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         this.output.writeDouble(fieldNumber, list.get(index).doubleValue());
      }
   }

   public final void writeEnum(int fieldNumber, int value) throws CodedOutput3.OutputException {
      // Enums use the int32 encoding, so their bytes match writeInt32 for the same number.
      this.output.writeInt32(fieldNumber, value);
   }

   public final void writeEnumList(int fieldNumber, List<Integer> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            // Per-element sizes come from sizeOfInt32, which must agree with writeInt32NoTag in
            // the second loop for the prefix to be right.
            dataSize += CodedOutput3.sizeOfInt32(list.get(i).intValue());
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeInt32NoTag(list.get(index).intValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         this.output.writeInt32(fieldNumber, list.get(index).intValue());
      }
   }

   public final void writeFixed32(int fieldNumber, int value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      // Wire type 5 with four fixed bytes; field 2 gives tag 21.
      out.writeRawVarint32(fieldNumber << 3 | 5);
      out.writeRawFixed32(value);
   }

   public final void writeFixed32List(int fieldNumber, List<Integer> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            list.get(i).intValue();
            CodedOutput3.fixed32Size();
            // Four bytes per element regardless of value: five values give a length of 20.
            dataSize += 4;
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawFixed32(list.get(index).intValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         int value = list.get(index).intValue();
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 5);
         out.writeRawFixed32(value);
      }
   }

   public final void writeFixed64(int fieldNumber, long value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      // Wire type 1 with eight fixed bytes; field 4 gives tag 33.
      out.writeRawVarint32(fieldNumber << 3 | 1);
      out.writeRawFixed64(value);
   }

   public final void writeFixed64List(int fieldNumber, List<Long> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            list.get(i).longValue();
            CodedOutput3.fixed64Size();
            // Eight bytes per element regardless of value.
            dataSize += 8;
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawFixed64(list.get(index).longValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         long value = list.get(index).longValue();
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 1);
         out.writeRawFixed64(value);
      }
   }

   public final void writeFloat(int fieldNumber, float value) throws CodedOutput3.OutputException {
      this.output.writeFloat(fieldNumber, value);
   }

   public final void writeFloatList(int fieldNumber, List<Float> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            list.get(i).floatValue();
            CodedOutput3.floatSize();
            // Four bytes per float, so dataSize is four times the list size.
            dataSize += 4;
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeFloatNoTag(list.get(index).floatValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         this.output.writeFloat(fieldNumber, list.get(index).floatValue());
      }
   }

   /**
    * Groups carry no length: a start tag with wire type 3, the body written by schema through
    * output.writer, then an end tag with wire type 4. For field 5 the tags are 43 and 44. A value
    * that is not a ProtoMessage3 throws ClassCastException at the cast.
    */
   public final void writeGroup(int fieldNumber, Object value, Schema schema) throws CodedOutput3.OutputException {
      ProtoMessage3 message = (ProtoMessage3)value;
      CodedOutput3 out = this.output;
      int tag = fieldNumber << 3;
      out.writeRawVarint32(tag | 3);
      schema.writeTo(message, this.output.writer);
      this.output.writeRawVarint32(tag | 4);
   }

   /**
    * Each element becomes its own start, body and end sequence; groups have no packed form.
    */
   public final void writeGroupList(int fieldNumber, List<?> list, Schema schema) throws CodedOutput3.OutputException {
      for(int i = 0; i < list.size(); ++i) {
         this.writeGroup(fieldNumber, list.get(i), schema);
      }

   }

   public final void writeInt32(int fieldNumber, int value) throws CodedOutput3.OutputException {
      this.output.writeInt32(fieldNumber, value);
   }

   public final void writeInt32List(int fieldNumber, List<Integer> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            dataSize += CodedOutput3.sizeOfInt32(list.get(i).intValue());
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeInt32NoTag(list.get(index).intValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         this.output.writeInt32(fieldNumber, list.get(index).intValue());
      }
   }

   public final void writeInt64(int fieldNumber, long value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      // Wire type 0 with the 64-bit value as a raw varint; writeUInt64 produces the same bytes for
      // the same long.
      out.writeRawVarint32(fieldNumber << 3 | 0);
      out.writeRawVarint64(value);
   }

   public final void writeInt64List(int fieldNumber, List<Long> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            // Sizes from sizeOfInt64 pair with writeRawVarint64 in the second loop.
            dataSize += CodedOutput3.sizeOfInt64(list.get(i).longValue());
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawVarint64(list.get(index).longValue());
         }
         return;
      }
      for(int i = 0; i < list.size(); ++i) {
         long value = list.get(i).longValue();
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 0);
         out.writeRawVarint64(value);
      }
   }

   /**
    * Length-delimited submessage: tag, byte length, then the body via schema. A cachedSize of -1
    * means no size is stored yet, so schema computes it and saves it on the message for later
    * writes. A stored size is used as is, so it must still match what schema.writeTo emits.
    */
   public final void writeMessage(int fieldNumber, Object value, Schema schema) throws CodedOutput3.OutputException {
      ProtoMessage3 message = (ProtoMessage3)value;
      CodedOutput3 out = this.output;
      out.writeRawVarint32(fieldNumber << 3 | 2);
      ProtoMessage3 base = message;
      int size = base.getCachedSize();
      if(size == -1) {
         size = schema.getSerializedSize(base);
         base.cachedSize = size;
      }
      out.writeRawVarint32(size);
      schema.writeTo(message, out.writer);
   }

   public final void writeMessageList(int fieldNumber, List<?> list, Schema schema) throws CodedOutput3.OutputException {
      for(int i = 0; i < list.size(); ++i) {
         this.writeMessage(fieldNumber, list.get(i), schema);
      }

   }

   /**
    * Message-set item: group field 1 wraps a uint32 field 2 holding fieldNumber and a
    * length-delimited field 3 holding the payload. ImmutableBytes values go out as already-encoded
    * bytes; any other value must be a ProtoMessage3 and is written through writeMessageNoTag.
    */
   public final void writeMessageSetItem(int fieldNumber, Object value) throws CodedOutput3.OutputException {
      if(value instanceof ImmutableBytes) {
         ImmutableBytes bytes = (ImmutableBytes)value;
         CodedOutput3 out = this.output;
         out.writeTag(1, 3);
         out.writeUInt32(2, fieldNumber);
         out.writeBytes(3, bytes);
         out.writeTag(1, 4);
         return;
      }
      ProtoMessage3 message = (ProtoMessage3)value;
      CodedOutput3 out = this.output;
      out.writeTag(1, 3);
      out.writeUInt32(2, fieldNumber);
      out.writeTag(3, 2);
      out.writeMessageNoTag(message);
      out.writeTag(1, 4);
   }

   public final void writeSFixed32(int fieldNumber, int value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      // Same bytes as writeFixed32; signedness only matters to whoever reads the value back.
      out.writeRawVarint32(fieldNumber << 3 | 5);
      out.writeRawFixed32(value);
   }

   public final void writeSFixed32List(int fieldNumber, List<Integer> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            list.get(i).intValue();
            CodedOutput3.sfixed32Size();
            dataSize += 4;
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawFixed32(list.get(index).intValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         int value = list.get(index).intValue();
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 5);
         out.writeRawFixed32(value);
      }
   }

   public final void writeSFixed64(int fieldNumber, long value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      // Same bytes as writeFixed64 for the same long.
      out.writeRawVarint32(fieldNumber << 3 | 1);
      out.writeRawFixed64(value);
   }

   public final void writeSFixed64List(int fieldNumber, List<Long> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            list.get(i).longValue();
            CodedOutput3.sfixed64Size();
            dataSize += 8;
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawFixed64(list.get(index).longValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         long value = list.get(index).longValue();
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 1);
         out.writeRawFixed64(value);
      }
   }

   public final void writeSInt32(int fieldNumber, int value) throws CodedOutput3.OutputException {
      // The signed encoding is chosen inside CodedOutput3.writeSInt32, not here.
      this.output.writeSInt32(fieldNumber, value);
   }

   public final void writeSInt32List(int fieldNumber, List<Integer> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            // sizeOfSInt32 must match writeSInt32NoTag for every element, or the prefix is wrong.
            dataSize += CodedOutput3.sizeOfSInt32(list.get(i).intValue());
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeSInt32NoTag(list.get(index).intValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         this.output.writeSInt32(fieldNumber, list.get(index).intValue());
      }
   }

   public final void writeSInt64(int fieldNumber, long value) throws CodedOutput3.OutputException {
      this.output.writeSInt64(fieldNumber, value);
   }

   public final void writeSInt64List(int fieldNumber, List<Long> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            dataSize += CodedOutput3.sizeOfSInt64(list.get(i).longValue());
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeSInt64NoTag(list.get(index).longValue());
         }
         return;
      }
      for(; index < list.size(); ++index) {
         this.output.writeSInt64(fieldNumber, list.get(index).longValue());
      }
   }

   /**
    * Strings are never packed; every element gets its own wire-type-2 tag. A plain List takes the
    * second loop, where each element goes through writeStringNoTag.
    */
   public final void writeStringList(int fieldNumber, List<String> list) throws CodedOutput3.OutputException {
      int index = 0;
      // ProtoList2 can hold each element as either a String or raw bytes. Raw bytes are written
      // directly, without converting them to a String.
      if(list instanceof ProtoList2) {
         ProtoList2 strings = (ProtoList2)list;

         for(; index < list.size(); ++index) {
            Object raw = strings.getRaw(index);
            if(raw instanceof String) {
               String value = (String)raw;
               CodedOutput3 out = this.output;
               out.writeRawVarint32(fieldNumber << 3 | 2);
               out.writeStringNoTag(value);
            } else {
               // Any raw element that is not a String is cast to ImmutableBytes, so an element of
               // another type throws ClassCastException.
               ImmutableBytes value = (ImmutableBytes)raw;
               CodedOutput3 out = this.output;
               out.writeRawVarint32(fieldNumber << 3 | 2);
               out.writeBytesNoTag(value);
            }
         }
         return;
      }
      for(; index < list.size(); ++index) {
         String value = list.get(index);
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 2);
         out.writeStringNoTag(value);
      }
   }

   public final void writeUInt32(int fieldNumber, int value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      // The int goes straight to writeRawVarint32, unlike writeInt32, which delegates to
      // CodedOutput3.writeInt32.
      out.writeRawVarint32(fieldNumber << 3 | 0);
      out.writeRawVarint32(value);
   }

   public final void writeUInt32List(int fieldNumber, List<Integer> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            // sizeOfUInt32 pairs with writeRawVarint32, the same call the second loop and
            // writeUInt32 use.
            dataSize += CodedOutput3.sizeOfUInt32(list.get(i).intValue());
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawVarint32(list.get(index).intValue());
         }
         return;
      }
      for(int i = 0; i < list.size(); ++i) {
         int value = list.get(i).intValue();
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 0);
         out.writeRawVarint32(value);
      }
   }

   public final void writeUInt64(int fieldNumber, long value) throws CodedOutput3.OutputException {
      CodedOutput3 out = this.output;
      out.writeRawVarint32(fieldNumber << 3 | 0);
      out.writeRawVarint64(value);
   }

   public final void writeUInt64List(int fieldNumber, List<Long> list, boolean packed) throws CodedOutput3.OutputException {
      int index = 0;
      if(packed) {
         this.output.writeRawVarint32(fieldNumber << 3 | 2);
         int dataSize = 0;
         for(int i = 0; i < list.size(); ++i) {
            // Sizes come from sizeOfInt64 and pair with writeRawVarint64 below, as in
            // writeInt64List.
            dataSize += CodedOutput3.sizeOfInt64(list.get(i).longValue());
         }
         this.output.writeRawVarint32(dataSize);
         for(; index < list.size(); ++index) {
            this.output.writeRawVarint64(list.get(index).longValue());
         }
         return;
      }
      for(int i = 0; i < list.size(); ++i) {
         long value = list.get(i).longValue();
         CodedOutput3 out = this.output;
         out.writeRawVarint32(fieldNumber << 3 | 0);
         out.writeRawVarint64(value);
      }
   }
}
