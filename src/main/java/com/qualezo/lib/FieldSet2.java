package com.qualezo.lib;

/**
 * Base of the generated lite messages (TextMessage, Message3, ...). A message answers each
 * {@link Operation} in {@link #dispatch}, switching on the operation's ordinal; this base builds
 * parsing, freezing, merging and builders from those answers. The messages are read-only on the
 * wire: they are parsed, never written.
 */
public abstract class FieldSet2<M extends FieldSet2<M, B>, B extends FieldSet2.BaseBuilder<M, B>> {

    /**
     * What dispatch is asked to do. Generated code switches on the ordinal, so the order of the
     * constants is part of the contract.
     */
    public enum Operation {
        /** 0: non-null when every required field is set. */
        IS_INITIALIZED,
        /** 1: arg0 is a {@link Visitor}, arg1 the other message; each field is visited in turn. */
        VISIT,
        /** 2: arg0 is a {@link CodedInputReader2}, arg1 the {@link ExtensionRegistry}. */
        MERGE_FROM_STREAM,
        /** 3: freezes the message's lists. */
        MAKE_IMMUTABLE,
        /** 4: a new empty message. */
        NEW_MUTABLE_INSTANCE,
        /** 5: a new builder. */
        NEW_BUILDER,
        /** 6: the shared default instance. */
        GET_DEFAULT_INSTANCE,
        /** 7: the message type's parser. */
        GET_PARSER
    }

    /**
     * Chooses, field by field, the value a message keeps when it is visited together with another
     * one. Each call gets whether either side has the field set.
     */
    public interface Visitor {
        String visitString(boolean thisSet, String thisValue, boolean otherSet, String otherValue);

        int visitInt(boolean thisSet, int thisValue, boolean otherSet, int otherValue);

        long visitLong(boolean thisSet, long thisValue, boolean otherSet, long otherValue);

        ImmutableBytes visitBytes(boolean thisSet, ImmutableBytes thisValue, boolean otherSet, ImmutableBytes otherValue);

        /** A repeated field: returns the list this message keeps. */
        <E> SliceableList<E> visitList(SliceableList<E> thisList, SliceableList<E> otherList);

        /** A message field (null when unset): returns the message this message keeps. */
        <T extends FieldSet2<T, ?>> T visitMessage(T thisValue, T otherValue);
    }

    /** Merging: a field set in the other message replaces this one's value. */
    public static final class MergeVisitor implements Visitor {
        public static final MergeVisitor INSTANCE = new MergeVisitor();

        private MergeVisitor() {
        }

        @Override
        public String visitString(boolean thisSet, String thisValue, boolean otherSet, String otherValue) {
            return otherSet ? otherValue : thisValue;
        }

        @Override
        public int visitInt(boolean thisSet, int thisValue, boolean otherSet, int otherValue) {
            return otherSet ? otherValue : thisValue;
        }

        @Override
        public long visitLong(boolean thisSet, long thisValue, boolean otherSet, long otherValue) {
            return otherSet ? otherValue : thisValue;
        }

        @Override
        public ImmutableBytes visitBytes(boolean thisSet, ImmutableBytes thisValue, boolean otherSet,
                ImmutableBytes otherValue) {
            return otherSet ? otherValue : thisValue;
        }

        /**
         * The other message's elements are appended to this one's; a frozen list is copied first.
         * When one side is empty the other side's list is kept as it is.
         */
        @Override
        public <E> SliceableList<E> visitList(SliceableList<E> thisList, SliceableList<E> otherList) {
            int size = thisList.size();
            int otherSize = otherList.size();
            if (size > 0 && otherSize > 0) {
                if (!isMutable(thisList)) {
                    thisList = thisList.slice(size + otherSize);
                }
                thisList.addAll(otherList);
            }
            return size > 0 ? thisList : otherList;
        }

        /** Both set: the other message is merged into a copy of this one. */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T extends FieldSet2<T, ?>> T visitMessage(T thisValue, T otherValue) {
            if (thisValue == null || otherValue == null) {
                return thisValue == null ? otherValue : thisValue;
            }
            BaseBuilder builder = thisValue.toBuilder();
            return (T) builder.mergeFrom(otherValue).build();
        }
    }

    /** Parses messages of one type by filling a new instance of its default instance's type. */
    public static class DefaultParser<T extends FieldSet2<T, ?>> implements MessageParser<T> {
        public final T defaultInstance;

        public DefaultParser(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public T parsePartialFrom(CodedInputReader2 input, ExtensionRegistry extensions) throws InvalidProtocolException {
            return FieldSet2.parsePartialFrom(defaultInstance, input, extensions);
        }
    }

    /**
     * Builds a message by changing a private copy; build freezes and hands out that copy, and a
     * later change works on a fresh copy so a built message never changes.
     */
    public static class BaseBuilder<M extends FieldSet2<M, B>, B extends BaseBuilder<M, B>> {
        public final M defaultInstance;
        public M instance;
        public boolean isBuilt;

        @SuppressWarnings("unchecked")
        public BaseBuilder(M defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = (M) defaultInstance.dispatch(Operation.NEW_MUTABLE_INSTANCE, null, null);
        }

        @SuppressWarnings("unchecked")
        public final void copyOnWrite() {
            if (isBuilt) {
                M copy = (M) instance.dispatch(Operation.NEW_MUTABLE_INSTANCE, null, null);
                copy.dispatch(Operation.VISIT, MergeVisitor.INSTANCE, instance);
                instance = copy;
                isBuilt = false;
            }
        }

        /** Takes over each field the other message has set. */
        @SuppressWarnings("unchecked")
        public final B mergeFrom(M other) {
            copyOnWrite();
            instance.dispatch(Operation.VISIT, MergeVisitor.INSTANCE, other);
            return (B) this;
        }

        public final M build() {
            if (!isBuilt) {
                instance.makeImmutable();
                isBuilt = true;
            }
            return instance;
        }
    }

    /** The order in which a field writer is handed a message's fields. */
    public enum Order {
        ASCENDING,
        DESCENDING
    }

    /**
     * Describes an extension field: its number, declared type, and whether it repeats (packed on
     * the wire or not). Descriptors sort by field number, the order the field maps keep.
     */
    public static final class FieldDescriptor implements SelfComparable<FieldDescriptor> {
        public final int number;
        public final FieldType type;
        public final boolean repeated;
        public final boolean packed;

        public FieldDescriptor(int number, FieldType type, boolean repeated, boolean packed) {
            this.number = number;
            this.type = type;
            this.repeated = repeated;
            this.packed = packed;
        }

        public boolean isRepeated() {
            return repeated;
        }

        /** A field set holds single values only: a repeated descriptor is refused. */
        public void validate() {
            if (repeated) {
                throw new IllegalArgumentException("Repeated extension field " + number + " is not held by a FieldSet.");
            }
        }

        @Override
        public int compareTo(FieldDescriptor other) {
            return Integer.compare(number, other.number);
        }
    }

    /** Answers the operation; see {@link Operation} for the arguments and results. */
    public abstract Object dispatch(Operation operation, Object arg0, Object arg1);

    public final void makeImmutable() {
        dispatch(Operation.MAKE_IMMUTABLE, null, null);
    }

    @SuppressWarnings("unchecked")
    public final M getDefaultInstanceForType() {
        return (M) dispatch(Operation.GET_DEFAULT_INSTANCE, null, null);
    }

    @SuppressWarnings("unchecked")
    public final MessageParser<M> parserForType() {
        return (MessageParser<M>) dispatch(Operation.GET_PARSER, null, null);
    }

    public final boolean isInitialized() {
        return dispatch(Operation.IS_INITIALIZED, Boolean.TRUE, null) != null;
    }

    /** A builder that starts from this message's fields. */
    @SuppressWarnings("unchecked")
    public final B toBuilder() {
        B builder = (B) dispatch(Operation.NEW_BUILDER, null, null);
        builder.mergeFrom((M) this);
        return builder;
    }

    /**
     * Unknown fields are skipped, not kept: these messages are never written back. False ends the
     * parse (an end-group tag).
     */
    public boolean parseUnknownField(int tag, CodedInputReader2 input) throws InvalidProtocolException {
        return input.skipField(tag);
    }

    /**
     * Parses a new message of defaultInstance's type and freezes it. The messages' parse code
     * throws its errors wrapped in a RuntimeException; they are unwrapped here.
     */
    @SuppressWarnings("unchecked")
    public static <T extends FieldSet2<T, ?>> T parsePartialFrom(T defaultInstance, CodedInputReader2 input,
            ExtensionRegistry extensions) throws InvalidProtocolException {
        T result = (T) defaultInstance.dispatch(Operation.NEW_MUTABLE_INSTANCE, null, null);
        try {
            result.dispatch(Operation.MERGE_FROM_STREAM, input, extensions);
            result.makeImmutable();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof InvalidProtocolException) {
                throw (InvalidProtocolException) e.getCause();
            }
            throw e;
        }
        return result;
    }

    public static <T extends FieldSet2<T, ?>> T parseFrom(T defaultInstance, CodedInputReader2 input,
            ExtensionRegistry extensions) throws InvalidProtocolException {
        T message = parsePartialFrom(defaultInstance, input, extensions);
        checkInitialized(message);
        return message;
    }

    /** Parses the bytes with parser; fails on malformed input or a required field left unset. */
    public static <T extends FieldSet2<T, ?>> T parseFrom(MessageParser<T> parser, byte[] data) throws InvalidProtocolException {
        T message = parser.parsePartialFrom(new CodedInputReader2(data), ExtensionRegistry.getInstance());
        checkInitialized(message);
        return message;
    }

    /** Fails when a required field of the message is not set. */
    public static void checkInitialized(FieldSet2<?, ?> message) throws InvalidProtocolException {
        if (message != null && !message.isInitialized()) {
            throw new InvalidProtocolException(new MissingFieldsException(message).getMessage());
        }
    }

    /** True when the repeated-field list may still be changed (it is not frozen). */
    public static boolean isMutable(java.util.List<?> list) {
        return list instanceof MutableListBase && ((MutableListBase<?>) list).isMutable;
    }

    /** A changeable copy of a repeated-field list, with room to grow: 10 slots, or twice its size. */
    public static <E> SliceableList<E> mutableCopy(SliceableList<E> list) {
        int size = list.size();
        return list.slice(size == 0 ? 10 : size * 2);
    }
}
