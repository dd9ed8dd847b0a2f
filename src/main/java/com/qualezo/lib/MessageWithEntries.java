/*
 * Protocol-buffer message with a repeated EntryMessage field 1, a bool field 2 and a string field
 * 3. writeTo and computeSize apply the same rules, so the size matches the bytes written. Entries
 * go out in order with nulls skipped. Fields 2 and 3 go out only when their bit in bitField0 is
 * set. mergeFrom appends entries to those already held.
 */
package com.qualezo.lib;

public final class MessageWithEntries extends ProtoMessage3 {
  /**
   * Presence bits: 1 is set when flag is parsed and 2 when text is. Field 1 needs no bit, since an
   * empty array writes nothing.
   */
  public int  bitField0 = 0;

  // field 1
  public EntryMessage[] entries = EntryMessage.emptyArray();

  // field 2
  public boolean flag = true;

  // field 3
  public String text = "";

  public MessageWithEntries() {
    cachedSize = -1;
  }

  @Override
  public void writeTo(CodedOutput3 output)
      throws CodedOutput3.OutputException {
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        EntryMessage element = entries[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    if ((bitField0 & 1) != 0) {
      output.writeBool(2, flag);
    }
    if ((bitField0 & 2) != 0) {
      output.writeString(3, text);
    }
  }

  @Override
  public int computeSize() {
    int size = 0;
    if (entries != null && entries.length > 0) {
      for (int i = 0; i < entries.length; i++) {
        EntryMessage element = entries[i];
        if (element != null) {
          size += CodedOutput3.computeMessageSize(1, element);
        }
      }
    }
    if ((bitField0 & 1) != 0) {
      size += CodedOutput3.computeBoolSize(2, flag);
    }
    if ((bitField0 & 2) != 0) {
      size += CodedOutput3.computeStringSize(3, text);
    }
    return size;
  }

  @Override
  public ProtoMessage3 mergeFrom(CodedInput input) {
    while (true) {
      // Tags are field << 3 | wire type. So 10 is field 1 length-delimited, 16 is field 2 varint
      // and 26 is field 3 length-delimited. Tag 0 ends the input.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown fields are skipped. If skipField returns false, the merge ends and keeps what
          // was read so far.
          if (!UnknownFieldHelper.skipField(input, tag)) {
            return this;
          }
          break;
        }
        case 10: {
          int arrayLength = UnknownFieldHelper.getRepeatedLength(input, 10);
          int i = entries == null ? 0 : entries.length;
          EntryMessage[] newArray =
              new EntryMessage[i + arrayLength];
          if (i != 0) {
            System.arraycopy(entries, 0, newArray, 0, i);
          }
          // Each new entry but the last is followed by reading the next field-1 tag. The last is
          // read without one, so the loop's readTag sees what follows. Example: 2 held and 3 new
          // give 5 slots, with tags read after slots 2 and 3.
          while (i < newArray.length - 1) {
            newArray[i] = new EntryMessage();
            input.readMessage(newArray[i]);
            input.readTag();
            i++;
          }
          newArray[i] = new EntryMessage();
          input.readMessage(newArray[i]);
          entries = newArray;
          break;
        }
        case 16: {
          flag = input.readBool();
          bitField0 |= 1;
          break;
        }
        case 26: {
          text = input.readString();
          bitField0 |= 2;
          break;
        }
      }
    }
  }
}
