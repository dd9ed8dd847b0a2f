/*
 * Protobuf-style message holding a repeated field 1 of SmsMessageProto entries. writeTo and
 * getSerializedSize both skip null entries, and mergeFrom appends parsed entries to the existing
 * array.
 */
package com.qualezo.lib;

public final class MessageArray extends ProtoMessage3 {
    public SmsMessageProto[] entries = SmsMessageProto.emptyArray();

    public MessageArray() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                SmsMessageProto element = this.entries[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // Sums the encoded size of each non-null entry under field 1; a null or empty array gives
        // 0. Example: entries [a, null, b] give size(a) + size(b).
        if (this.entries != null && this.entries.length > 0) {
            int total = 0;
            int i = 0;
            while (true) {
                int sum = total;
                if (i < this.entries.length) {
                    SmsMessageProto element = this.entries[i];
                    if (element != null) {
                        sum += CodedOutput3.computeMessageSize(1, element);
                    }
                    i++;
                    total = sum;
                } else {
                    size = sum;
                    break;
                }
            }
        }
        return size;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with the length-delimited wire type, matching writeMessage(1,
            // ...); other tags are skipped as unknown fields, and a failed skip ends parsing.
            if (tag == 10) {
                int arrayLength = UnknownFieldHelper.getRepeatedFieldArrayLength(input, 10);
                int i = this.entries == null ? 0 : this.entries.length;
                SmsMessageProto[] newArray = new SmsMessageProto[(arrayLength + i)];
                if (i != 0) {
                    System.arraycopy(this.entries, 0, newArray, 0, i);
                }
                // Example: 2 existing entries and arrayLength 3 give a 5-slot array. Slots 2 and 3
                // are read with the tag after each consumed, and slot 4 is read last, leaving its
                // following tag for the outer readTag.
                int index = i;
                while (index < newArray.length - 1) {
                    newArray[index] = new SmsMessageProto();
                    input.readMessage(newArray[index]);
                    input.readTag();
                    index++;
                }
                newArray[index] = new SmsMessageProto();
                input.readMessage(newArray[index]);
                this.entries = newArray;
            } else if (!UnknownFieldHelper.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
