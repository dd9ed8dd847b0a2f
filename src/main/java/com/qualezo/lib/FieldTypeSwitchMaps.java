/*
 * Lookup tables that map each FieldType and ValueKind constant's ordinal to a fixed 1-based case
 * number. Switches can then branch on those numbers instead of on ordinals, which change when
 * constants are reordered. Both tables are filled once, in the static initializer. Each assignment
 * sits in its own try block, so a constant missing at run time leaves its slot at 0 while the
 * remaining constants are still mapped. A 0 slot matches no case.
 */
package com.qualezo.lib;

/**
 * Ordinal lookup tables for switches over {@link FieldType} and {@link ValueKind}.
 */
public final class FieldTypeSwitchMaps
{
    /**
     * Sized by the enum's current constant count, so every ordinal is a valid index. Slots never
     * assigned keep the default 0.
     */
    public static final int[] $SwitchMap$com$mplus$lib$FieldType = new int[FieldType.values().length];
    /**
     * A blank final, assigned exactly once in the static block below.
     */
    public static final int[] $SwitchMap$com$mplus$lib$ValueKind;

    static {
        // DOUBLE maps to 1 whatever its ordinal is. If DOUBLE moved from ordinal 0 to ordinal 5,
        // slot 5 would hold 1 and switch cases using 1 would keep their meaning.
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.DOUBLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.FLOAT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.INT64.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.UINT64.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.INT32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.FIXED32.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.BOOL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.GROUP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.STRING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.BYTES.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.UINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.SFIXED32.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.SFIXED64.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.SINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$FieldType[FieldType.SINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            // ENUM is the eighteenth and last mapping, so FieldType case numbers run from 1 to 18
            // with no gaps.
            $SwitchMap$com$mplus$lib$FieldType[FieldType.ENUM.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // Created only after the FieldType table is filled, inside the same static block.
        $SwitchMap$com$mplus$lib$ValueKind = new int[ValueKind.values().length];
        try {
            // ValueKind numbering restarts at 1, independent of the FieldType table.
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.FLOAT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.DOUBLE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.BOOLEAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.STRING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.BYTE_STRING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.ENUM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // MESSAGE is the ninth and last mapping, so ValueKind case numbers run from 1 to 9.
            $SwitchMap$com$mplus$lib$ValueKind[ValueKind.MESSAGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
