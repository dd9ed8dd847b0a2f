/*
 * Maps each LiteMessage.Operation ordinal to a case number from 1 to 7 for switch dispatch. The
 * array is sized from values() at class load, so any other constant maps to 0.
 */
package com.qualezo.lib;

public final class SwitchMapHolder {
    public static final int[] $SwitchMap$com$mplus$lib$TA$d = new int[LiteMessage.Operation.values().length];

    static {
        try {
            // Each entry sits in its own try, so a constant missing at run time throws
            // NoSuchFieldError and leaves only its own slot at 0; e.g. NEW_BUILDER's ordinal gets
            // 2.
            $SwitchMap$com$mplus$lib$TA$d[LiteMessage.Operation.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$TA$d[LiteMessage.Operation.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$TA$d[LiteMessage.Operation.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$TA$d[LiteMessage.Operation.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$TA$d[LiteMessage.Operation.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$TA$d[LiteMessage.Operation.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$TA$d[LiteMessage.Operation.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
