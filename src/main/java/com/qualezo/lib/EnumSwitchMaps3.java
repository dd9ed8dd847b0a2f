/*
 * Builds three lookup tables that turn the ordinal of a PhoneNumberHelper.NumberType,
 * PhoneNumberHelper.FormatStyle or PhoneNumberRecord.CountrySource constant into a small case
 * number. This lets a switch over these enums branch on fixed numbers instead of ordinals. Each
 * table is sized to its enum's constant count at run time. The listed constants get 1, 2, 3 and so
 * on in listing order, and every other slot stays 0.
 */
package com.qualezo.lib;

public class EnumSwitchMaps3 {
    /**
     * Sized in its field initializer, which runs before the static block, so every NumberType
     * ordinal is in range when the block writes to it.
     */
    public static final int[] $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType = new int[PhoneNumberHelper.NumberType.values().length];
    /**
     * Assigned inside the static block, after the NumberType entries are filled.
     */
    public static final int[] $SwitchMap$com$mplus$lib$PhoneNumberHelper$FormatStyle;
    /**
     * Also assigned in the static block, last of the three.
     */
    public static final int[] $SwitchMap$com$mplus$lib$PhoneNumberRecord$CountrySource;

    static {
        // Each assignment has its own try. A constant missing at run time raises NoSuchFieldError,
        // which leaves only that slot at 0 while the others are still filled.
        try {
            // Example: whatever ordinal PREMIUM_RATE has, its slot holds 1, so a switch takes case
            // 1 for it.
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.PREMIUM_RATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.TOLL_FREE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.MOBILE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.FIXED_LINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.FIXED_LINE_OR_MOBILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.SHARED_COST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.VOIP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.PERSONAL_NUMBER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.PAGER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.UAN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // VOICEMAIL is the eleventh listed constant, so 11 is the largest value in this table.
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$NumberType[PhoneNumberHelper.NumberType.VOICEMAIL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mplus$lib$PhoneNumberHelper$FormatStyle = new int[PhoneNumberHelper.FormatStyle.values().length];
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$FormatStyle[PhoneNumberHelper.FormatStyle.E164.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$FormatStyle[PhoneNumberHelper.FormatStyle.INTERNATIONAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$FormatStyle[PhoneNumberHelper.FormatStyle.RFC3966.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberHelper$FormatStyle[PhoneNumberHelper.FormatStyle.NATIONAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // CountrySource gets four entries, numbered 1 to 4 in the order listed.
        $SwitchMap$com$mplus$lib$PhoneNumberRecord$CountrySource = new int[PhoneNumberRecord.CountrySource.values().length];
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberRecord$CountrySource[PhoneNumberRecord.CountrySource.FROM_NUMBER_WITH_PLUS_SIGN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberRecord$CountrySource[PhoneNumberRecord.CountrySource.FROM_NUMBER_WITH_IDD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberRecord$CountrySource[PhoneNumberRecord.CountrySource.FROM_NUMBER_WITHOUT_PLUS_SIGN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mplus$lib$PhoneNumberRecord$CountrySource[PhoneNumberRecord.CountrySource.FROM_DEFAULT_COUNTRY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
