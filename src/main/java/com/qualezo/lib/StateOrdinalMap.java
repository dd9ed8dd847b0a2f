package com.qualezo.lib;

// Maps LiteMessage.Operation ordinals to switch case numbers
public final class StateOrdinalMap {
    /**
     * One slot per Operation constant; unassigned slots keep 0, which matches no case code.
     */
    public static final int[] ordinalToCode = new int[LiteMessage.Operation.values().length];

    static {
        // Each write swallows NoSuchFieldError, so a missing constant leaves only its own slot at
        // 0.
        try {
            ordinalToCode[3] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalToCode[4] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalToCode[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalToCode[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalToCode[6] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalToCode[0] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinalToCode[1] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
