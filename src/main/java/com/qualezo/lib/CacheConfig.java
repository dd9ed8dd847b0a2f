/*
 * Holds thirteen optional settings and converts them to and from a tagged binary wire format
 * through the CodedOutput3 and CodedInput helpers. presenceBits records which settings were given.
 * writeTo emits only those settings and getSerializedSize counts only those, so the two must stay
 * in step for the computed size to match the bytes written. mergeFrom reads tags until a zero tag,
 * storing each known value and setting its bit, so parsing and then writing keeps the same set of
 * known fields.
 */
package com.qualezo.lib;

public final class CacheConfig extends ProtoMessage3 {
	public CacheConfig() {
		// cachedSize starts at -1, a value no real serialized size can take.
		cachedSize = -1;
	}
	/**
	 * One bit per field, set together with its value; writeTo skips any field whose bit is clear,
	 * so assigning a field without also setting its bit leaves it out of the output. Bits do not
	 * follow field numbers: 2 is sequence (field 13), 16 is retryDelayMs (field 5), 32 is
	 * connectTimeoutMs (field 4), 256 is flagEleven (field 11) and 512 is flagTen (field 10).
	 */
	public int presenceBits = 0;
	public String label= "";
	public long sequence= 0L;
	public boolean enabled= false;
	public int priority= 0;
	/**
	 * Defaults such as 30000, 7 and 50 stand while the field's bit is clear, and in that case
	 * nothing is written for them.
	 */
	public long retryDelayMs= 30000L;
	public long connectTimeoutMs= 30000L;
	public boolean flagSix= false;
	public boolean flagSeven= false;
	public boolean flagEleven= false;
	public boolean flagTen= false;
	public boolean flagTwelve= false;
	public int maxRetries= 7;
	public int batchSize= 50;

	/**
	 * Writes fields in ascending field-number order, each under its own number, so a reader
	 * matches them by number whatever order the bits in presenceBits follow.
	 */
	@Override
	public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
		if ((presenceBits & 1) != 0) {
		output.writeString(1, label);
		}
		if ((presenceBits & 4) != 0) {
		output.writeBool(2, enabled);
		}
		if ((presenceBits & 8) != 0) {
		output.writeInt32(3, priority);
		}
		if ((presenceBits & 32) != 0) {
		output.writeInt64(4, connectTimeoutMs);
		}
		if ((presenceBits & 16) != 0) {
		output.writeInt64(5, retryDelayMs);
		}
		if ((presenceBits & 64) != 0) {
		output.writeBool(6, flagSix);
		}
		if ((presenceBits & 128) != 0) {
		output.writeBool(7, flagSeven);
		}
		if ((presenceBits & 512) != 0) {
		output.writeBool(10, flagTen);
		}
		if ((presenceBits & 256) != 0) {
		output.writeBool(11, flagEleven);
		}
		if ((presenceBits & 1024) != 0) {
		output.writeBool(12, flagTwelve);
		}
		if ((presenceBits & 2) != 0) {
		output.writeInt64(13, sequence);
		}
		if ((presenceBits & 2048) != 0) {
		output.writeInt32(14, maxRetries);
		}
		if ((presenceBits & 4096) != 0) {
		output.writeInt32(15, batchSize);
		}
	}

	/**
	 * Mirrors writeTo check for check; a field added to one method but not the other makes the
	 * reported size disagree with the written bytes.
	 */
	@Override
	public int getSerializedSize() {
		int size = 0;
		if ((presenceBits & 1) != 0) {
		size += CodedOutput3.computeStringSize(1, label);
		}
		if ((presenceBits & 4) != 0) {
		size += CodedOutput3.computeBoolSize(2, enabled);
		}
		if ((presenceBits & 8) != 0) {
		size += CodedOutput3.computeInt32Size(3, priority);
		}
		if ((presenceBits & 32) != 0) {
		size += CodedOutput3.computeInt64Size(4, connectTimeoutMs);
		}
		if ((presenceBits & 16) != 0) {
		size += CodedOutput3.computeInt64Size(5, retryDelayMs);
		}
		if ((presenceBits & 64) != 0) {
		size += CodedOutput3.computeBoolSize(6, flagSix);
		}
		if ((presenceBits & 128) != 0) {
		size += CodedOutput3.computeBoolSize(7, flagSeven);
		}
		if ((presenceBits & 512) != 0) {
		size += CodedOutput3.computeBoolSize(10, flagTen);
		}
		if ((presenceBits & 256) != 0) {
		size += CodedOutput3.computeBoolSize(11, flagEleven);
		}
		if ((presenceBits & 1024) != 0) {
		size += CodedOutput3.computeBoolSize(12, flagTwelve);
		}
		if ((presenceBits & 2) != 0) {
		size += CodedOutput3.computeInt64Size(13, sequence);
		}
		if ((presenceBits & 2048) != 0) {
		size += CodedOutput3.computeInt32Size(14, maxRetries);
		}
		if ((presenceBits & 4096) != 0) {
		size += CodedOutput3.computeInt32Size(15, batchSize);
		}
		return size;
	}

	/**
	 * Each tag packs field number and wire type as number * 8 + type: 10 is field 1 with type 2, a
	 * length-delimited string, and 120 is 15 * 8 + 0, field 15 as a varint. A repeated tag
	 * overwrites the earlier value.
	 */
	@Override
	public ProtoMessage3 mergeFrom(CodedInput input) {
		while (true) {
			int tag = input.readTag();
			switch (tag) {
				// A tag of 0 ends the merge and returns this message.
				case 0:
					return this;
				case 10:
					label= input.readString();
					presenceBits |=1;
					break;
				case 16:
					enabled= input.readBool();
					presenceBits |=4;
					break;
				case 24:
					priority= input.readInt32();
					presenceBits |=8;
					break;
				case 32:
					connectTimeoutMs= input.readInt64();
					presenceBits |=32;
					break;
				case 40:
					retryDelayMs= input.readInt64();
					presenceBits |=16;
					break;
				case 48:
					flagSix= input.readBool();
					presenceBits |=64;
					break;
				case 56:
					flagSeven= input.readBool();
					presenceBits |=128;
					break;
				case 80:
					flagTen= input.readBool();
					presenceBits |=512;
					break;
				case 88:
					flagEleven= input.readBool();
					presenceBits |=256;
					break;
				case 96:
					flagTwelve= input.readBool();
					presenceBits |=1024;
					break;
				case 104:
					sequence= input.readInt64();
					presenceBits |=2;
					break;
				case 112:
					maxRetries= input.readInt32();
					presenceBits |=2048;
					break;
				case 120:
					batchSize= input.readInt32();
					presenceBits |=4096;
					break;
				// Tags this class does not know are skipped so they do not stop parsing; when
				// skipField returns false the merge stops early and keeps the values read so far.
				default:
					if (!UnknownFieldHelper.skipField(input, tag)) {
						return this;
					}
					break;
			}
		}
	}
}
