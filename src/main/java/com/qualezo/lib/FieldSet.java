package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds values keyed by field descriptor in an ArrayMap. Every value stored through setField is
 * first checked against its descriptor's type.
 */
public final class FieldSet<FieldDescriptorType extends SelfComparable<FieldDescriptorType>> {
    /**
     * Shared empty instance built by the constructor that freezes its map, so it can be shared.
     */
    public static final FieldSet DEFAULT_INSTANCE = new FieldSet(true);
    /**
     * Set when any LazyField is stored. iterator() reads it to decide whether to wrap entries, and
     * setField never clears it.
     */
    public boolean hasLazyField = false;
    public final ArrayMap<FieldDescriptorType, Object> fields;
    public boolean isImmutable;

    /**
     * Creates an empty set whose map is made immutable at once.
     */
    public FieldSet(boolean immutable) {
        this.fields = ArrayMap.newInstance(0);
        if (!this.isImmutable) {
            this.fields.makeImmutable();
            this.isImmutable = true;
        }
    }

    public static int computeFieldSize(SelfComparable<?> fieldDescriptor, Object value) {
        return computeFieldSizeWithTag(((GeneratedMessage.FieldDescriptor) fieldDescriptor).type, ((GeneratedMessage.FieldDescriptor) fieldDescriptor).number, value);
    }

    /**
     * Non-message values use their own tag. Message values are sized as message-set items: group
     * tags of field 1, the field number as uint32 field 2, and the payload as field 3.
     */
    public static int computeEntrySize(Map.Entry entry) {
        SelfComparable fd = (SelfComparable) entry.getKey();
        Object value = entry.getValue();
        if (((GeneratedMessage.FieldDescriptor) fd).type.javaType != JavaType.MESSAGE) {
            return computeFieldSize(fd, value);
        }
        // Message fields are sized as message-set items
        if (value instanceof LazyField) {
            int number = ((GeneratedMessage.FieldDescriptor) entry.getKey()).number;
            // The start and end tags are both field 1, so one tag size counts twice; e.g. a 1-byte
            // tag gives 2.
            int tagsSize = CodedOutput.computeTagSize(1) << 1;
            int numberSize = CodedOutput.computeUInt32Size(2, number) + tagsSize;
            // Lazy payloads take the lazy-field sizing path, so the value need not be a
            // DataSource.
            return CodedOutput.computeLazyFieldSize(3, (LazyField) value) + numberSize;
        }
        int number = ((GeneratedMessage.FieldDescriptor) entry.getKey()).number;
        int tagsSize = CodedOutput.computeTagSize(1) << 1;
        int numberSize = CodedOutput.computeUInt32Size(2, number) + tagsSize;
        return CodedOutput.computeMessageSize(3, (DataSource) value) + numberSize;
    }

    /**
     * Validates the descriptor and checks the value's class before storing. A mismatch throws
     * IllegalArgumentException and leaves the map unchanged.
     */
    public final void setField(FieldDescriptorType descriptor, Object value) {
        GeneratedMessage.FieldDescriptor descriptor2 = (GeneratedMessage.FieldDescriptor) descriptor;
        descriptor2.validate();
        verifyType(descriptor2.type, value);
        if (value instanceof LazyField) {
            this.hasLazyField = true;
        }
        ((ArrayMap) this.fields).putValue((Comparable) descriptor2, value);
    }

    /**
     * Mutable set, unlike the frozen shared instance.
     */
    public FieldSet() {
        this.fields = ArrayMap.newInstance(16);
    }

    /**
     * Each array entry adds key hash XOR value hash, the Map.Entry formula, so the total does not
     * depend on entry order. A null key or value counts as 0, and the overflow map's hash is added
     * only when it is non-empty.
     */
    @Override
    public final int hashCode() {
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
     * ValueProvider, and messages accept DataSource or LazyField. Any other pairing throws
     * IllegalArgumentException.
     */
    public static void verifyType(WireType wireType, Object obj) {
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
                isValid = ((obj instanceof DataSource) || (obj instanceof LazyField));
                break;
            default:
                isValid = false;
                break;
        }
        if (!isValid) {
            throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
        }
    }

    /**
     * Only message values can be uninitialized. Lazy values count as initialized without being
     * parsed, and any other class on a message field throws.
     */
    public static boolean isInitializedEntry(Map.Entry entry) {
        SelfComparable fd = (SelfComparable) entry.getKey();
        if (((GeneratedMessage.FieldDescriptor) fd).type.javaType == JavaType.MESSAGE) {
            boolean isInitialized;
            Object value = entry.getValue();
            if (value instanceof DataSource) {
                isInitialized = ((DataSource) value).isInitialized();
            } else if (value instanceof LazyField) {
                isInitialized = true;
            } else {
                throw new IllegalArgumentException("Wrong object type used with protocol message reflection.");
            }
            return isInitialized;
        }
        return true;
    }

    /**
     * Payload size without the tag. Fixed-width types return constants: 8 for double, fixed64 and
     * sfixed64; 4 for float, fixed32 and sfixed32; 1 for bool. The casts still run, so a wrongly
     * typed value throws ClassCastException. Enums are sized as the int32 of their number.
     */
    public static int computeSingularSizeNoTag(WireType type, Object obj) {
        switch (type) {
            case DOUBLE:
                ((Double) obj).doubleValue();
                CodedOutput.computeDoubleSizeNoTag();
                return 8;
            case FLOAT:
                ((Float) obj).floatValue();
                CodedOutput.computeFloatSizeNoTag();
                return 4;
            case INT64:
                return CodedOutput.computeInt64SizeNoTag(((Long) obj).longValue());
            case UINT64:
                return CodedOutput.computeInt64SizeNoTag(((Long) obj).longValue());
            case INT32:
                return CodedOutput.computeInt32SizeNoTag(((Integer) obj).intValue());
            case FIXED64:
                ((Long) obj).longValue();
                CodedOutput.computeFixed64SizeNoTag();
                return 8;
            case FIXED32:
                ((Integer) obj).intValue();
                CodedOutput.computeFixed32SizeNoTag();
                return 4;
            case BOOL:
                ((Boolean) obj).booleanValue();
                CodedOutput.computeBoolSizeNoTag();
                return 1;
            case GROUP:
                return CodedOutput.computeGroupSizeNoTag((DataSource) obj);
            case MESSAGE:
                return obj instanceof LazyField ? CodedOutput.computeLazyFieldSizeNoTag((LazyField) obj) : CodedOutput.computeMessageSizeNoTag((DataSource) obj);
            case STRING:
                return obj instanceof ImmutableBytes ? CodedOutput.computeBytesSizeNoTag((ImmutableBytes) obj) : CodedOutput.computeStringSizeNoTag((String) obj);
            case BYTES:
                return obj instanceof ImmutableBytes ? CodedOutput.computeBytesSizeNoTag((ImmutableBytes) obj) : CodedOutput.computeByteArraySizeNoTag((byte[]) obj);
            case UINT32:
                return CodedOutput.computeUInt32SizeNoTag(((Integer) obj).intValue());
            case SFIXED32:
                ((Integer) obj).intValue();
                CodedOutput.computeSFixed32SizeNoTag();
                return 4;
            case SFIXED64:
                ((Long) obj).longValue();
                CodedOutput.computeSFixed64SizeNoTag();
                return 8;
            case SINT32:
                return CodedOutput.computeSInt32SizeNoTag(((Integer) obj).intValue());
            case SINT64:
                return CodedOutput.computeSInt64SizeNoTag(((Long) obj).longValue());
            case ENUM:
                return obj instanceof ValueProvider ? CodedOutput.computeInt32SizeNoTag(((ValueProvider) obj).getNumber()) : CodedOutput.computeInt32SizeNoTag(((Integer) obj).intValue());
            default:
                throw new RuntimeException("There is no way to get here, but the compiler thinks otherwise.");
        }
    }

    /**
     * Message values merge into an existing message of the same field through its builder. Any
     * other value, or a message with no existing value, is stored as a copy when mutable.
     */
    public final void mergeField(Map.Entry<FieldDescriptorType, Object> entry) {
        Object fd = entry.getKey();
        Object value = entry.getValue();
        if (value instanceof LazyField) {
            LazyField.resolve();
            throw null;
        }
        GeneratedMessage.FieldDescriptor descriptor = (GeneratedMessage.FieldDescriptor) fd;
        descriptor.validate();
        Object merged;
        ArrayMap target;
        if (descriptor.type.javaType == JavaType.MESSAGE) {
            Object existing = this.fields.get(descriptor);
            if (existing instanceof LazyField) {
                LazyField.resolve();
                throw null;
            }
            if (existing != null) {
                if (existing instanceof LazyMessage) {
                    LazyMessage existingMessage = (LazyMessage) existing;
                    LazyMessage otherMessage = (LazyMessage) value;
                    throw new UnsupportedOperationException();
                }
                // Builds without the initialization check because that check is done just below.
                GeneratedMessage.Builder builder = (GeneratedMessage.Builder) ((DataSource) existing).getState();
                builder.mergeFrom((GeneratedMessage) value);
                GeneratedMessage built = (GeneratedMessage) builder.buildPartial();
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
                // An uninitialized merged message throws before putValue, so the map keeps the old
                // value.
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

    /**
     * Groups are closed by an end tag as well, so the tag size is doubled; e.g. a 1-byte tag
     * counts as 2.
     */
    public static int computeFieldSizeWithTag(WireType type, int number, Object obj) {
        int tagSize = CodedOutput.computeTagSize(number);
        if (type == WireType.GROUP) {
            DataSource dataSource = (DataSource) obj;
            ByteStrings.checkGroup();
            tagSize <<= 1;
        }
        return tagSize + computeSingularSizeNoTag(type, obj);
    }

    /**
     * byte[] values are copied so later writes by the caller do not reach the stored value.
     * LazyMessage goes through copy(), and everything else is returned as is.
     */
    public static Object cloneIfMutable(Object value) {
        if (value instanceof LazyMessage) {
            return ((LazyMessage) value).copy();
        }
        if (!(value instanceof byte[])) {
            return value;
        }
        byte[] bArr2 = (byte[]) value;
        byte[] copy = new byte[bArr2.length];
        System.arraycopy(bArr2, 0, copy, 0, bArr2.length);
        return copy;
    }

    public final boolean isEmpty() {
        return this.fields.isEmpty();
    }

    /**
     * Checks the array part, then the overflow part, and stops at the first uninitialized message.
     */
    public final boolean isInitialized() {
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

    /**
     * When lazy values exist, entries are wrapped in LazyEntryIterator2; otherwise the map's own
     * iterator is returned.
     */
    public final Iterator<Map.Entry<FieldDescriptorType, Object>> iterator() {
        if (this.hasLazyField) {
            return new LazyEntryIterator2(this.fields.entrySet().iterator());
        }
        return this.fields.entrySet().iterator();
    }

    /**
     * Rebuilds through setField, so every value is checked again. Values are not copied, and the
     * result is mutable even when this set is frozen.
     */
    @Override
    public final Object clone() {
        FieldSet<FieldDescriptorType> fieldSet = new FieldSet<>();
        for (int i = 0; i < this.fields.arrayEntryCount(); i++) {
            Map.Entry<FieldDescriptorType, Object> entry = this.fields.getArrayEntry(i);
            fieldSet.setField(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<FieldDescriptorType, Object> entry : this.fields.getOverflowEntries()) {
            fieldSet.setField(entry.getKey(), entry.getValue());
        }
        fieldSet.hasLazyField = this.hasLazyField;
        return fieldSet;
    }

    /**
     * Compares only the maps; hasLazyField and isImmutable are ignored.
     */
    @Override
    public final boolean equals(Object obj) {
        return this == obj ? true : obj instanceof FieldSet ? this.fields.equals(((FieldSet) obj).fields) : false;
    }
}
