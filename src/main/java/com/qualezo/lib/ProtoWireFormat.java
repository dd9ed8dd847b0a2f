package com.qualezo.lib;

/** The wire helpers under the name ReminderProto uses; see {@link UnknownFieldHelper}. */
public final class ProtoWireFormat {
    public static final boolean[] EMPTY_BOOLEANS = UnknownFieldHelper.EMPTY_BOOLEANS;

    private ProtoWireFormat() {
    }

    public static boolean skipField(CodedInput input, int tag) {
        return UnknownFieldHelper.skipField(input, tag);
    }

    public static int repeatedFieldCount(CodedInput input, int tag) {
        return UnknownFieldHelper.getRepeatedFieldArrayLength(input, tag);
    }
}
