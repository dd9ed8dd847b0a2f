/*
 * Holds field values keyed by descriptor, checking each value's Java type before storing it and
 * supporting merging, initialization checks and serialized-size computation. Entries live in an
 * ArrayMap whose array part and overflow part are walked one after the other by each full
 * traversal here. Values may be LazyFieldValue wrappers: storing one sets hasLazyField, which
 * makes iterator wrap its entries, and mergeField forces them to their parsed form. Message-typed
 * entries are sized as message-set items.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public final class FieldSet<FieldDescriptorType extends SelfComparable<FieldDescriptorType>> {
    /**
     * Built through the boolean constructor, so its map is frozen and isImmutable is true.
     */
    public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);
    /**
     * Set when any LazyFieldValue is stored. iterator() reads it to decide whether to wrap entries, and
     * setField never clears it.
     */
    public boolean hasLazyField = false;
    public final ArrayMap<FieldDescriptorType, Object> fields;
    public boolean isImmutable;

    public FieldSet(boolean immutable) {
        this.fields = ArrayMap.newInstance(0);
        // isImmutable is still false when this runs, so the branch is always taken and the map is
        // frozen whatever the argument says.
        if (!this.isImmutable) {
            this.fields.makeImmutable();
            this.isImmutable = true;
        }
    }

    public static int computeFieldSize(SelfComparable<?> fieldDescriptor, Object value) {
        return computeFieldSizeWithTag(((FieldSet2.FieldDescriptor) fieldDescriptor).type, ((FieldSet2.FieldDescriptor) fieldDescriptor).number, value);
    }

    public static int computeEntrySize(Map.Entry entry) {
        SelfComparable fd = (SelfComparable) entry.getKey();
        Object value = entry.getValue();
        // Anything that is not a message uses ordinary tag-plus-value sizing.
        if (((FieldSet2.FieldDescriptor) fd).type.javaType != ValueKind.MESSAGE) {
            return computeFieldSize(fd, value);
        }
        // Message fields are sized as message-set items
        if (value instanceof LazyFieldValue) {
            // The prefix is two field-1 tags plus field 2 holding the field number; the payload
            // itself goes in field 3.
            int number = ((FieldSet2.FieldDescriptor) entry.getKey()).number;
            int tagsSize = CodedOutput3.computeTagSize(1) << 1;
            int numberSize = CodedOutput3.computeUInt32Size(2, number) + tagsSize;
            // Lazy payloads take the lazy-field sizing path, so the value need not be a
            // GeneratedMessage.
            return CodedOutput3.computeLazyFieldSize(3, (LazyFieldValue) value) + numberSize;
        }
        // A value that is not lazy must be a GeneratedMessage here, or the cast throws
        // ClassCastException.
        int number = ((FieldSet2.FieldDescriptor) entry.getKey()).number;
        int tagsSize = CodedOutput3.computeTagSize(1) << 1;
        int numberSize = CodedOutput3.computeUInt32Size(2, number) + tagsSize;
        return CodedOutput3.computeMessageSize(3, (GeneratedMessage) value) + numberSize;
    }

    public final void setField(FieldDescriptorType descriptor, Object value) {
        FieldSet2.FieldDescriptor fieldDescriptor = (FieldSet2.FieldDescriptor) descriptor;
        // Both checks run before the map is touched, so a rejected value leaves the set unchanged.
        fieldDescriptor.validate();
        verifyType(fieldDescriptor.type, value);
        if (value instanceof LazyFieldValue) {
            this.hasLazyField = true;
        }
        ((ArrayMap) this.fields).putValue((Comparable) fieldDescriptor, value);
    }

    /**
     * Leaves isImmutable false and makes no makeImmutable call; clone builds its copy with it.
     */
    public FieldSet() {
        this.fields = ArrayMap.newInstance(16);
    }

    @Override
    public final int hashCode() {
        // Each array entry adds keyHash XOR valueHash, with null counting as 0, so a key hashing
        // to 5 with a value hashing to 3 adds 6. The overflow map's own hash is added only when it
        // holds entries.
        ArrayMap<FieldDescriptorType, Object> arrayMap = this.fields;
        int overflowHash = 0;
        int arraySize = arrayMap.arrayEntryCount();
        int hash = 0;
        for (int index = 0; index < arraySize; index++) {
            ArrayMapEntry entry = arrayMap.entryList.get(index);
            Comparable key = entry.key;
            int keyHash = key == null ? 0 : key.hashCode();
            Object value = entry.value;
            hash += (value == null ? 0 : value.hashCode()) ^ keyHash;
        }
        if (arrayMap.overflowMap.size() > 0) {
            overflowHash = arrayMap.overflowMap.hashCode();
        }
        return hash + overflowHash;
    }

    /**
     * Byte strings accept ImmutableBytes or byte[]. Enums accept a raw Integer number or a
     * ValueProvider, and messages accept GeneratedMessage or LazyFieldValue. Any other pairing throws
     * IllegalArgumentException.
     */
    public static void verifyType(FieldType wireType, Object obj) {
        // Example: an INT field given Long 5L is rejected, since only Integer passes there; a
        // ValueKind with no case is always rejected.
        ByteStrings.checkNotNull(obj);
        boolean isValid;
        switch (wireType.javaType) {
            case INT:
                isValid = obj instanceof Integer;
                break;
            case LONG:
                isValid = obj instanceof Long;
                break;
            case FLOAT:
                isValid = obj instanceof Float;
                break;
            case DOUBLE:
                isValid = obj instanceof Double;
                break;
            case BOOLEAN:
                isValid = obj instanceof Boolean;
                break;
            case STRING:
                isValid = obj instanceof String;
                break;
            case BYTE_STRING:
                isValid = ((obj instanceof ImmutableBytes) || (obj instanceof byte[]));
                break;
            case ENUM:
                isValid = ((obj instanceof Integer) || (obj instanceof ValueProvider));
                break;
            case MESSAGE:
                isValid = ((obj instanceof GeneratedMessage) || (obj instanceof LazyFieldValue));
                break;
            default:
                isValid = false;
                break;
        }
        if (!isValid) {
            throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
        }
    }

    public static boolean isInitializedEntry(Map.Entry entry) {
        SelfComparable fd = (SelfComparable) entry.getKey();
        // Non-message fields always count as initialized. A lazy value counts as initialized
        // without being parsed, and any other object in a message field throws.
        if (((FieldSet2.FieldDescriptor) fd).type.javaType == ValueKind.MESSAGE) {
            boolean isInitialized;
            Object value = entry.getValue();
            if (value instanceof GeneratedMessage) {
                isInitialized = ((GeneratedMessage) value).isInitialized();
            } else if (value instanceof LazyFieldValue) {
                isInitialized = true;
            } else {
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
            return isInitialized;
        }
        return true;
    }

    public static int computeSingularSizeNoTag(FieldType type, Object obj) {
        // Fixed-width kinds return a constant: 8 for DOUBLE, FIXED64 and SFIXED64, 4 for FLOAT,
        // FIXED32 and SFIXED32, 1 for BOOL. Their casts still run, so a value of the wrong box
        // type throws ClassCastException even though its content is not used.
        switch (type) {
            case DOUBLE:
                ((Double) obj).doubleValue();
                CodedOutput3.doubleSize();
                return 8;
            case FLOAT:
                ((Float) obj).floatValue();
                CodedOutput3.floatSize();
                return 4;
            case INT64:
                return CodedOutput3.sizeOfInt64(((Long) obj).longValue());
            case UINT64:
                return CodedOutput3.sizeOfInt64(((Long) obj).longValue());
            case INT32:
                return CodedOutput3.sizeOfInt32(((Integer) obj).intValue());
            case FIXED64:
                ((Long) obj).longValue();
                CodedOutput3.fixed64Size();
                return 8;
            case FIXED32:
                ((Integer) obj).intValue();
                CodedOutput3.fixed32Size();
                return 4;
            case BOOL:
                ((Boolean) obj).booleanValue();
                CodedOutput3.boolSize();
                return 1;
            case GROUP:
                // A group's size is its message size alone; computeFieldSizeWithTag adds both of
                // its tags.
                return ((GeneratedMessage) obj).getSerializedSize();
            case MESSAGE:
                return obj instanceof LazyFieldValue ? CodedOutput3.computeLazyFieldSizeNoTag((LazyFieldValue) obj) : CodedOutput3.computeMessageSizeNoTag((GeneratedMessage) obj);
            case STRING:
                // STRING and BYTES both accept ImmutableBytes and size it the same way; otherwise
                // the value must be a String or a byte[] respectively.
                return obj instanceof ImmutableBytes ? CodedOutput3.computeBytesSizeNoTag((ImmutableBytes) obj) : CodedOutput3.computeStringSizeNoTag((String) obj);
            case BYTES:
                return obj instanceof ImmutableBytes ? CodedOutput3.computeBytesSizeNoTag((ImmutableBytes) obj) : CodedOutput3.computeByteArraySizeNoTag((byte[]) obj);
            case UINT32:
                return CodedOutput3.sizeOfUInt32(((Integer) obj).intValue());
            case SFIXED32:
                ((Integer) obj).intValue();
                CodedOutput3.sfixed32Size();
                return 4;
            case SFIXED64:
                ((Long) obj).longValue();
                CodedOutput3.sfixed64Size();
                return 8;
            case SINT32:
                return CodedOutput3.sizeOfSInt32(((Integer) obj).intValue());
            case SINT64:
                return CodedOutput3.sizeOfSInt64(((Long) obj).longValue());
            case ENUM:
                // An enum is sized as an int32 of its number, taken from ValueProvider.getValue()
                // or from the raw Integer.
                return obj instanceof ValueProvider ? CodedOutput3.sizeOfInt32(((ValueProvider) obj).getValue()) : CodedOutput3.sizeOfInt32(((Integer) obj).intValue());
            default:
                // Reached only for a FieldType value with no case above.
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
    }

    public final void mergeField(Map.Entry<FieldDescriptorType, Object> entry) {
        Object fd = entry.getKey();
        Object value = entry.getValue();
        // A lazy incoming value is forced to its parsed form before merging.
        if (value instanceof LazyFieldValue) {
            value = ((LazyFieldValue) value).getValue();
        }
        FieldSet2.FieldDescriptor descriptor = (FieldSet2.FieldDescriptor) fd;
        descriptor.validate();
        Object merged;
        ArrayMap target;
        // Only message fields merge into an existing value; every other kind, and a message field
        // with no existing value, gets a copy from cloneIfMutable that replaces the entry.
        if (descriptor.type.javaType == ValueKind.MESSAGE) {
            Object existing = this.fields.get(descriptor);
            if (existing instanceof LazyFieldValue) {
                existing = ((LazyFieldValue) existing).getValue();
            }
            if (existing != null) {
                if (existing instanceof LazyMessage) {
                    LazyMessage existingMessage = (LazyMessage) existing;
                    LazyMessage otherMessage = (LazyMessage) value;
                    throw new UnsupportedOperationException();
                }
                // The existing message is merged through a builder: its own state first, the
                // incoming message on top, then buildPartial, so a missing required field is
                // caught by the check below instead of during the build.
                GeneratedMessage.Builder builder = ((GeneratedMessage) existing).getState();
                builder.mergeFrom((GeneratedMessage) value);
                GeneratedMessage built = builder.buildPartial();
                merged = built;
                boolean memoize = Boolean.TRUE;
                boolean initialized = true;
                // Cached state: 1 means initialized, 0 means not, anything else is computed
                byte memoizedState = (Byte) built.invokeMethod(1, null, null);
                if (memoizedState != 1) {
                    if (memoizedState == 0) {
                        initialized = false;
                    } else {
                        initialized = SchemaRegistry.INSTANCE.schemaFor(merged).isInitialized(merged);
                        if (memoize) {
                            built.invokeMethod(2, initialized ? merged : null, null);
                        }
                    }
                }
                // An uninitialized result throws MissingFieldsException before putValue, so the
                // old value stays in place.
                if (!initialized) {
                    throw new MissingFieldsException(built);
                }
                target = this.fields;
            } else {
                target = this.fields;
                merged = cloneIfMutable(value);
            }
        } else {
            target = this.fields;
            merged = cloneIfMutable(value);
        }
        target.putValue(descriptor, merged);
    }

    public static int computeFieldSizeWithTag(FieldType type, int number, Object obj) {
        int tagSize = CodedOutput3.computeTagSize(number);
        if (type == FieldType.GROUP) {
            GeneratedMessage dataSource = (GeneratedMessage) obj;
            // A group is framed by a start tag and an end tag, so its tag size counts twice.
            tagSize <<= 1;
        }
        return tagSize + computeSingularSizeNoTag(type, obj);
    }

    public static Object cloneIfMutable(Object value) {
        // A LazyMessage is copied with copy(), a byte array is copied into a new array, and every
        // other value is returned as is; a 3-byte array comes back as a new 3-byte array with the
        // same content.
        if (value instanceof LazyMessage) {
            return ((LazyMessage) value).copy();
        }
        if (!(value instanceof byte[])) {
            return value;
        }
        byte[] bytes = (byte[]) value;
        byte[] copy = new byte[bytes.length];
        System.arraycopy(bytes, 0, copy, 0, bytes.length);
        return copy;
    }

    public final boolean isEmpty() {
        return this.fields.isEmpty();
    }

    public final boolean isInitialized() {
        // Stops at the first uninitialized entry; an empty set counts as initialized.
        int i = 0;
        while (i < this.fields.arrayEntryCount()) {
            if (isInitializedEntry(this.fields.getArrayEntry(i))) {
                i++;
            } else {
                return false;
            }
        }
        for (Map.Entry<FieldDescriptorType, Object> entry : this.fields.getOverflowEntries()) {
            if (!isInitializedEntry(entry)) {
                return false;
            }
        }
        return true;
    }

    public final Iterator<Map.Entry<FieldDescriptorType, Object>> iterator() {
        // Without any lazy value the map's own entry iterator is returned unwrapped.
        if (this.hasLazyField) {
            return new LazyEntryIterator2(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }

    @Override
    public final Object clone() {
        // The copy is rebuilt through setField, so every value is validated again, and it is not
        // frozen even when this set is.
        FieldSet<FieldDescriptorType> fieldSet = new FieldSet<>();
        for (int i = 0; i < this.fields.arrayEntryCount(); i++) {
            Map.Entry<FieldDescriptorType, Object> entry = this.fields.getArrayEntry(i);
            fieldSet.setField(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<FieldDescriptorType, Object> entry : this.fields.getOverflowEntries()) {
            fieldSet.setField(entry.getKey(), entry.getValue());
        }
        // Copied explicitly, so the flag stays set even if no value stored in the copy is lazy.
        fieldSet.hasLazyField = this.hasLazyField;
        return fieldSet;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only the field maps are compared; isImmutable and hasLazyField do not affect equality.
        return this == obj ? true : obj instanceof FieldSet ? this.fields.equals(((FieldSet) obj).fields) : false;
    }
}
