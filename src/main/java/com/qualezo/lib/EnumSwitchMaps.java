/*
 * Lookup tables that map enum ordinals to case numbers. ValueKind BYTE_STRING, MESSAGE and STRING
 * map to 1, 2 and 3, and FieldCardinality MAP, VECTOR and SCALAR map to 1, 2 and 3, with every
 * other ordinal left 0. Each assignment catches NoSuchFieldError, so a missing constant leaves its
 * slot at 0 instead of failing class initialization.
 */
package com.qualezo.lib;

public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$com$mplus$lib$ValueKind = new int[ValueKind.values().length];
    public static final int[] $SwitchMap$com$mplus$lib$CollectionKind;

    static {
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mplus$lib$CollectionKind = new int[FieldCardinality.values().length];
        try {
            $SwitchMap$com$mplus$lib$CollectionKind[FieldCardinality.MAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$CollectionKind[FieldCardinality.VECTOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$CollectionKind[FieldCardinality.SCALAR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
