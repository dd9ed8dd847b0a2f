package com.qualezo.lib;

/** The wire helpers under the name some messages use; see {@link UnknownFieldHelper}. */
public final class WireFormatUtil {
    private WireFormatUtil() {
    }

    public static boolean skipField(CodedInput input, int tag) {
        return UnknownFieldHelper.skipField(input, tag);
    }

    public static int getRepeatedArrayLength(CodedInput input, int tag) {
        return UnknownFieldHelper.getRepeatedFieldArrayLength(input, tag);
    }
}
