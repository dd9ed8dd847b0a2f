/*
 * Protocol-buffer style message for a preset's settings, with presence tracked in the presenceBits
 * mask. Only fields whose bit is set are written, and getSerializedSize counts exactly what
 * writeTo emits. mergeFrom reads tags until end of input, stores each known field and sets its
 * bit, so merging can add fields but never clears them. Bit numbers do not follow field numbers,
 * so each bit must stay paired with the same field in all three methods.
 */
package com.qualezo.lib;

public final class PresetConfig extends ProtoMessage3 {
  // One bit per optional field that has been set.
  public int presenceBits = 0;

  public String name;

  public int retryCount;

  public int timeoutMs;

  public long maxAgeMs;

  public long idleTimeoutMs;

  public boolean hidden;

  public int priority;

  public boolean autoUpdate;

  public int maxItems;

  public boolean verbose;

  /**
   * Sets the defaults, while presenceBits stays 0, so a fresh instance serializes to zero bytes
   * until a field is marked present. The inherited cachedSize is reset to -1.
   */
  public PresetConfig() {
    this.name = "";
    this.retryCount = 0;
    this.timeoutMs = 3000;
    this.maxAgeMs = 30000L;
    this.idleTimeoutMs = 30000L;
    this.hidden = false;
    this.priority = 1;
    this.autoUpdate = false;
    this.maxItems = 50;
    this.verbose = false;
    this.cachedSize = -1;
  }

  @Override
  public void writeTo(final CodedOutput3 output)
      throws CodedOutput3.WriteException {
    // Fields go out in field-number order, though their bits are shuffled: bit 2 is timeoutMs
    // (field 2), bit 1 is retryCount (field 3), and bit 6 is priority (field 17).
    if ((presenceBits & (1 << 0)) != 0) {
      output.writeString(1, this.name);
    }
    if ((presenceBits & (1 << 2)) != 0) {
      output.writeInt32(2, this.timeoutMs);
    }
    if ((presenceBits & (1 << 1)) != 0) {
      output.writeInt32(3, this.retryCount);
    }
    if ((presenceBits & (1 << 3)) != 0) {
      output.writeInt64(4, this.maxAgeMs);
    }
    if ((presenceBits & (1 << 4)) != 0) {
      output.writeInt64(5, this.idleTimeoutMs);
    }
    if ((presenceBits & (1 << 5)) != 0) {
      output.writeBool(10, this.hidden);
    }
    if ((presenceBits & (1 << 7)) != 0) {
      output.writeBool(13, this.autoUpdate);
    }
    if ((presenceBits & (1 << 8)) != 0) {
      output.writeInt32(15, this.maxItems);
    }
    if ((presenceBits & (1 << 9)) != 0) {
      output.writeBool(16, this.verbose);
    }
    if ((presenceBits & (1 << 6)) != 0) {
      output.writeInt32(17, this.priority);
    }
  }

  @Override
  public int getSerializedSize() {
    // Must test the same bits and field numbers as writeTo, or the computed size will disagree
    // with the bytes actually written.
    int size = 0;
    if ((presenceBits & (1 << 0)) != 0) {
      size += CodedOutput3.computeStringSize(1, this.name);
    }
    if ((presenceBits & (1 << 2)) != 0) {
      size += CodedOutput3.computeInt32Size(2, this.timeoutMs);
    }
    if ((presenceBits & (1 << 1)) != 0) {
      size += CodedOutput3.computeInt32Size(3, this.retryCount);
    }
    if ((presenceBits & (1 << 3)) != 0) {
      size += CodedOutput3.computeInt64Size(4, this.maxAgeMs);
    }
    if ((presenceBits & (1 << 4)) != 0) {
      size += CodedOutput3.computeInt64Size(5, this.idleTimeoutMs);
    }
    if ((presenceBits & (1 << 5)) != 0) {
      size += CodedOutput3.computeBoolSize(10, this.hidden);
    }
    if ((presenceBits & (1 << 7)) != 0) {
      size += CodedOutput3.computeBoolSize(13, this.autoUpdate);
    }
    if ((presenceBits & (1 << 8)) != 0) {
      size += CodedOutput3.computeInt32Size(15, this.maxItems);
    }
    if ((presenceBits & (1 << 9)) != 0) {
      size += CodedOutput3.computeBoolSize(16, this.verbose);
    }
    if ((presenceBits & (1 << 6)) != 0) {
      size += CodedOutput3.computeInt32Size(17, this.priority);
    }
    return size;
  }

  @Override
  public ProtoMessage3 mergeFrom(final CodedInput input) {
    for (; ; ) {
      // A tag is the field number shifted left three, OR'd with the wire type; 0 means input is
      // exhausted.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Any unlisted tag lands here, including a known field with an unexpected wire type: field
        // 1 sent as a varint is tag 8, not 10.
        default:
          // Skip unknown fields; stop when they cannot be skipped.
          if (UnknownFieldHelper.mergeUnknownField(input, tag)) {
            break;
          } else {
            return this;
          }
        // 10 = (1 << 3) | 2: field 1, length-delimited string.
        case 10:
          this.name = input.readString();
          this.presenceBits |= (1 << 0);
          break;
        case 16:
          this.timeoutMs = input.readInt32();
          this.presenceBits |= (1 << 2);
          break;
        case 24:
          this.retryCount = input.readInt32();
          this.presenceBits |= (1 << 1);
          break;
        case 32:
          this.maxAgeMs = input.readInt64();
          this.presenceBits |= (1 << 3);
          break;
        case 40:
          this.idleTimeoutMs = input.readInt64();
          this.presenceBits |= (1 << 4);
          break;
        case 80:
          this.hidden = input.readBool();
          this.presenceBits |= (1 << 5);
          break;
        case 104:
          this.autoUpdate = input.readBool();
          this.presenceBits |= (1 << 7);
          break;
        case 120:
          this.maxItems = input.readInt32();
          this.presenceBits |= (1 << 8);
          break;
        case 128:
          this.verbose = input.readBool();
          this.presenceBits |= (1 << 9);
          break;
        // 136 = 17 << 3: field 17 as a varint, matching priority's writeInt32(17, ...).
        case 136:
          this.priority = input.readInt32();
          this.presenceBits |= (1 << 6);
          break;
      }
    }
  }
}
