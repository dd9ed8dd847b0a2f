/*
 * Maps each FieldSet2.Operation ordinal to a switch case number from 1 to 7; the table has one
 * slot per constant, and any slot not set here reads 0.
 */
package com.qualezo.lib;

// Switch lookup table indexed by FieldSet2.Operation values
public final class FieldTypeMap {
    public static final int[] ORDINAL_MAP = new int[FieldSet2.Operation.values().length];

    static {
        try {
            // Example: ordinal 3 maps to case 1, and ordinal 0 maps to case 6.
            ORDINAL_MAP[3] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ORDINAL_MAP[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ORDINAL_MAP[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ORDINAL_MAP[5] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            ORDINAL_MAP[6] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            ORDINAL_MAP[0] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            ORDINAL_MAP[1] = 7;
        } catch (NoSuchFieldError ignored) {}
    }
}
