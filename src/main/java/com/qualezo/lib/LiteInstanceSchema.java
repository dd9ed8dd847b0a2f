package com.qualezo.lib;

/** The {@link InstanceSchema} of the lite messages, which all extend {@link FieldSet2}. */
public final class LiteInstanceSchema implements InstanceSchema {
    @Override
    public Object newInstance(Object defaultInstance) {
        return ((FieldSet2<?, ?>) defaultInstance).dispatch(FieldSet2.Operation.NEW_MUTABLE_INSTANCE, null, null);
    }
}
