/*
 * A protobuf-style message with an int field 1 and string fields 2 and 3. Each field is written
 * only when its presence bit in bitField0_ (1, 2 or 4) is set. mergeFrom sets the matching bit as
 * it reads each field, so re-serializing keeps exactly the fields that were present. Unknown
 * fields are skipped.
 */
package com.qualezo.lib;

public final class SmsMessageProto extends ProtoMessage3 {
    public int bitField0_ = 0;
    public int number = 0;
    public String textA = "";
    public String textB = "";

    /**
     * volatile, together with the double-checked lock in emptyArray(), so that other threads see
     * the single shared zero-length array once it is assigned.
     */
    public static volatile SmsMessageProto[] EMPTY_ARRAY;

    public static SmsMessageProto[] emptyArray() {
        // Lazily initializes the empty array
        if (EMPTY_ARRAY == null) {
            synchronized (ProtoInternal.LAZY_INIT_LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new SmsMessageProto[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    public SmsMessageProto() {
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutput3 codedOutput3) throws CodedOutput3.OutputException {
        if ((this.bitField0_ & 1) != 0) {
            codedOutput3.writeInt(1, this.number);
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutput3.writeString(2, this.textA);
        }
        if ((this.bitField0_ & 4) != 0) {
            codedOutput3.writeString(3, this.textB);
        }
    }

    @Override
    public int computeSerializedSize() {
        int i = 0;
        if ((this.bitField0_ & 1) != 0) {
            // Each present field adds its own size. For example, bits 1 and 4 set give the int
            // size plus the field-3 string size.
            i = 0 + CodedOutput3.computeIntSize(1, this.number);
        }
        if ((this.bitField0_ & 2) != 0) {
            i += CodedOutput3.computeStringSize(2, this.textA);
        }
        if ((this.bitField0_ & 4) != 0) {
            return i + CodedOutput3.computeStringSize(3, this.textB);
        }
        return i;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput codedInput) {
        while (true) {
            int tag = codedInput.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags are (field << 3) | wire type, so 8 is field 1 as a varint, and 18 and 26 are
            // fields 2 and 3, both length-delimited.
            if (tag == 8) {
                this.number = codedInput.readInt();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.textA = codedInput.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.textB = codedInput.readString();
                this.bitField0_ |= 4;
            } else if (!WireFormatUtil.skipField(codedInput, tag)) {
                break;
            }
        }
        return this;
    }
}
