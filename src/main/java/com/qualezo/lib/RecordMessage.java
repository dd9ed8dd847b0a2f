/*
 * Protocol-buffer message with five string fields and a bytes field 3. Each field is written and
 * sized only when its presence bit in bitField0 is set. Bit order differs from field order: field
 * 6 uses bit 1, field 4 bit 2, and fields 1, 2, 3 and 5 bits 4, 8, 16 and 32. writeTo emits fields
 * in ascending number, and computeSize adds the same terms so the two agree. mergeFrom sets each
 * field's bit as it is read.
 */
package com.qualezo.lib;

public final class RecordMessage extends ProtoMessage3 {
  public int  bitField0 = 0;

  // field 6
  public String fieldSix = "";

  // field 4
  public String fieldFour = "";

  // field 1
  public String fieldOne = "";

  // field 2
  public String fieldTwo = "";

  // field 3
  public byte[] fieldThree = UnknownFieldHelper.EMPTY_BYTES;

  // field 5
  public String fieldFive = "";

  public RecordMessage() {
    cachedSize = -1;
  }

  @Override
  public void writeTo(CodedOutput3 output)
      throws CodedOutput3.OutputException {
    if ((bitField0 & 4) != 0) {
      output.writeString(1, fieldOne);
    }
    if ((bitField0 & 8) != 0) {
      output.writeString(2, fieldTwo);
    }
    if ((bitField0 & 16) != 0) {
      output.writeBytes(3, fieldThree);
    }
    if ((bitField0 & 2) != 0) {
      output.writeString(4, fieldFour);
    }
    if ((bitField0 & 32) != 0) {
      output.writeString(5, fieldFive);
    }
    if ((bitField0 & 1) != 0) {
      output.writeString(6, fieldSix);
    }
  }

  @Override
  public int computeSize() {
    int size = 0;
    if ((bitField0 & 4) != 0) {
      size += CodedOutput3.computeStringSize(1, fieldOne);
    }
    if ((bitField0 & 8) != 0) {
      size += CodedOutput3.computeStringSize(2, fieldTwo);
    }
    if ((bitField0 & 16) != 0) {
      size += CodedOutput3.computeBytesSize(3, fieldThree);
    }
    if ((bitField0 & 2) != 0) {
      size += CodedOutput3.computeStringSize(4, fieldFour);
    }
    if ((bitField0 & 32) != 0) {
      size += CodedOutput3.computeStringSize(5, fieldFive);
    }
    if ((bitField0 & 1) != 0) {
      size += CodedOutput3.computeStringSize(6, fieldSix);
    }
    return size;
  }

  @Override
  public ProtoMessage3 mergeFrom(CodedInput input) {
    while (true) {
      // All known fields are length-delimited, so each tag is field << 3 | 2. For example, 10 is
      // field 1 and 50 is field 6. Tag 0 ends the input.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown tags are skipped. A false result from skipField ends the merge, keeping the
          // fields read so far.
          if (!UnknownFieldHelper.skipField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          fieldOne = input.readString();
          bitField0 |= 4;
          break;
        }
        case 18: {
          fieldTwo = input.readString();
          bitField0 |= 8;
          break;
        }
        case 26: {
          fieldThree = input.readBytes();
          bitField0 |= 16;
          break;
        }
        case 34: {
          fieldFour = input.readString();
          bitField0 |= 2;
          break;
        }
        case 42: {
          fieldFive = input.readString();
          bitField0 |= 32;
          break;
        }
        case 50: {
          fieldSix = input.readString();
          bitField0 |= 1;
          break;
        }
      }
    }
  }
}
