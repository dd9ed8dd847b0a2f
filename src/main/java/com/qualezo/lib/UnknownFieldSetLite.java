/*
 * Keeps protobuf-style unknown fields as tag and value pairs in two parallel arrays, of which only
 * the first count slots are used. storeField appends while the set is mutable, growing both arrays
 * together, and merge builds a new mutable set from two others. getSerializedSize sums every
 * entry's encoded size and caches it. writeTo and writeSorted emit entries in the order the writer
 * asks for, and equals and hashCode look only at the used slots.
 */
package com.qualezo.lib;

import java.util.Arrays;

public final class UnknownFieldSetLite {
  /**
   * Has zero-length arrays and mutable set to false, so storeField on it throws instead of
   * growing.
   */
  public static final UnknownFieldSetLite EMPTY = new UnknownFieldSetLite(0, new int[0], new Object[0], false);

  public int count;
  public int[] tags;
  public Object[] values;
  public boolean mutable;
  /**
   * -1 means not yet computed; getSerializedSize stores its sum here and later calls return that
   * value.
   */
  public int memoizedSize = -1;

  public static UnknownFieldSetLite newInstance() {
    // Starts mutable with room for 8 entries, the same as the no-arg constructor.
    return new UnknownFieldSetLite(0, new int[8], new Object[8], true);
  }

  public UnknownFieldSetLite() {
    this(0, new int[8], new Object[8], true);
  }

  public UnknownFieldSetLite(
      int count, int[] tags, Object[] values, boolean mutable) {
    this.count = count;
    this.tags = tags;
    this.values = values;
    this.mutable = mutable;
  }

  /**
   * The result holds first's entries, then second's, in fresh arrays, so neither input changes.
   * For example, counts 2 and 3 give a set of 5 with second's entries at slots 2 to 4.
   */
  public static UnknownFieldSetLite merge(UnknownFieldSetLite first, UnknownFieldSetLite second) {
    int mergedCount = first.count + second.count;
    int[] mergedTags = Arrays.copyOf(first.tags, mergedCount);
    System.arraycopy(second.tags, 0, mergedTags, first.count, second.count);
    Object[] mergedValues = Arrays.copyOf(first.values, mergedCount);
    System.arraycopy(second.values, 0, mergedValues, first.count, second.count);
    return new UnknownFieldSetLite(mergedCount, mergedTags, mergedValues, true);
  }

  public final int getSerializedSize() {
    int memoizedSize = this.memoizedSize;
    if (memoizedSize != -1) {
      return memoizedSize;
    }
    memoizedSize = 0;
    for (int i = 0; i < count; ++i) {
      int tag = tags[i];
      // A tag packs the field number above three wire-type bits. For example, tag 26 is field 3
      // with wire type 2, a length-delimited bytes value.
      int fieldNumber = tag >>> 3;
      switch (tag & 0x7) {
        case 0:
          memoizedSize += CodedOutput3.computeUInt64Size(fieldNumber, (Long) values[i]);
          break;
        case 1:
          ((Long) values[i]).longValue();
          memoizedSize += CodedOutput3.computeFixed64Size(fieldNumber);
          break;
        case 2:
          memoizedSize += CodedOutput3.computeBytesSize(fieldNumber, (ImmutableBytes) values[i]);
          break;
        case 3:
          // A group is framed by a start tag and an end tag, so the tag size counts twice, plus
          // the nested set's own size.
          memoizedSize +=
              (CodedOutput3.computeTagSize(fieldNumber) << 1)
                  + ((UnknownFieldSetLite) values[i]).getSerializedSize();
          break;
        case 5:
          ((Integer) values[i]).intValue();
          memoizedSize += CodedOutput3.computeFixed32Size(fieldNumber);
          break;
        // Any other wire type, including 4, throws IllegalStateException.
        default:
          throw new IllegalStateException(ProtocolParseException2.invalidWireTypeError());
      }
    }
    this.memoizedSize = memoizedSize;
    return memoizedSize;
  }

  /** Freezes the set: later storeField calls throw. */
  public final void makeImmutable() {
    mutable = false;
  }

  /**
   * Appends one entry; throws UnsupportedOperationException after makeImmutable, and always for
   * EMPTY.
   */
  public final void storeField(int tag, Object value) {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }

    if (count == tags.length) {
      // Grows by 8 while fewer than 4 entries are held, otherwise by half the count. For example,
      // a full 8-slot set grows to 12 and a full 12-slot set grows to 18.
      int increment = count < 4 ? 8 : count >> 1;
      int newLength = count + increment;
      tags = Arrays.copyOf(tags, newLength);
      values = Arrays.copyOf(values, newLength);
    }

    tags[count] = tag;
    values[count] = value;
    count++;
  }

  public final void writeTo(FieldWriter output) throws CodedOutput3.OutputException {
    CodedOutputWriter writer = (CodedOutputWriter) output;
    // Each entry goes out through writeMessageSetItem with its field number only; a DESCENDING
    // writer receives them last to first.
    if (writer.fieldOrder() == FieldSet2.Order.DESCENDING) {
      for (int i = count - 1; i >= 0; --i) {
        writer.writeMessageSetItem(tags[i] >>> 3, values[i]);
      }
    } else {
      for (int i = 0; i < count; ++i) {
        writer.writeMessageSetItem(tags[i] >>> 3, values[i]);
      }
    }
  }

  public final void writeSorted(FieldWriter output) throws CodedOutput3.OutputException {
    if (count == 0) {
      return;
    }
    CodedOutputWriter writer = (CodedOutputWriter) output;
    // Entries go first to last for an ASCENDING writer and last to first for any other order.
    if (writer.fieldOrder() == FieldSet2.Order.ASCENDING) {
      for (int i = 0; i < count; ++i) {
        writeField(tags[i], values[i], writer);
      }
    } else {
      for (int i = count - 1; i >= 0; --i) {
        writeField(tags[i], values[i], writer);
      }
    }
  }

  public static void writeField(int tag, Object value, FieldWriter writer) throws CodedOutput3.OutputException {
    int fieldNumber = tag >>> 3;
    // Each wire type uses its matching output call: 0 as UInt64, 1 as Fixed64, 2 as bytes, 5 as
    // Fixed32 and 3 as a nested group.
    switch (tag & 7) {
      case 0:
        ((CodedOutputWriter) writer).output.writeUInt64(fieldNumber, (Long) value);
        return;
      case 1:
        ((CodedOutputWriter) writer).output.writeFixed64(fieldNumber, (Long) value);
        return;
      case 2:
        ((CodedOutputWriter) writer).output.writeBytes(fieldNumber, (ImmutableBytes) value);
        return;
      case 3:
        CodedOutputWriter codedWriter = (CodedOutputWriter) writer;
        // A group is wrapped in start (3) and end (4) tags. For a non-ascending writer the end tag
        // comes first and the start tag last, matching the reversed entry order used by
        // writeSorted.
        if (codedWriter.fieldOrder() == FieldSet2.Order.ASCENDING) {
          codedWriter.output.writeTag(fieldNumber, 3);
          ((UnknownFieldSetLite) value).writeSorted(codedWriter);
          codedWriter.output.writeTag(fieldNumber, 4);
        } else {
          codedWriter.output.writeTag(fieldNumber, 4);
          ((UnknownFieldSetLite) value).writeSorted(codedWriter);
          codedWriter.output.writeTag(fieldNumber, 3);
        }
        return;
      case 5:
        ((CodedOutputWriter) writer).output.writeFixed32(fieldNumber, ((Integer) value).intValue());
        return;
      default:
        // Unlike getSerializedSize, this throws a plain RuntimeException for an unknown wire type.
        throw new RuntimeException(ProtocolParseException2.invalidWireTypeError());
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof UnknownFieldSetLite)) {
      return false;
    }
    UnknownFieldSetLite other = (UnknownFieldSetLite) obj;
    // Only the first count tags and values are compared, using each value's own equals. Spare
    // capacity, mutable and memoizedSize never affect equality.
    boolean same = this.count == other.count;
    if (same) {
      int[] myTags = this.tags;
      int[] otherTags = other.tags;
      int countLocal = this.count;
      boolean iterFlag = true;
      for (int i = 0; i < countLocal; i++) {
        if (myTags[i] != otherTags[i]) {
          iterFlag = false;
          break;
        }
      }
      same = iterFlag;
    }
    if (same) {
      Object[] myObjects = this.values;
      Object[] otherObjects = other.values;
      int countLocal = this.count;
      boolean iterFlag = true;
      for (int i = 0; i < countLocal; i++) {
        if (!myObjects[i].equals(otherObjects[i])) {
          iterFlag = false;
          break;
        }
      }
      same = iterFlag;
    }
    return same;
  }

  /** Get the hash code of the unknown fields. */
  @Override
  public final int hashCode() {
    // Mixes in count, then a 31-based hash of the used tags, then one of the used values, so sets
    // that are equal under equals hash the same.
    int hashCode = 17;
    int countLocal = this.count;
    hashCode = hashCode * 31 + countLocal;
    int hashCodeMCode = 17;

    int[] myTags = this.tags;
    for (int i = 0; i < countLocal; ++i) {
      hashCodeMCode = hashCodeMCode * 31 + myTags[i];
    }

    hashCode = hashCode * 31 + hashCodeMCode;

    countLocal = this.count;
    hashCodeMCode = 17;
    Object[] myObjects = this.values;
    for (int i = 0; i < countLocal; ++i) {
      hashCodeMCode = hashCodeMCode * 31 + myObjects[i].hashCode();
    }

    hashCode = hashCode * 31 + hashCodeMCode;

    return hashCode;
  }
}
