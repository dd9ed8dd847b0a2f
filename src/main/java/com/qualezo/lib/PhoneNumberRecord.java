package com.qualezo.lib;

/**
 * What a parse kept of its input: the raw text and where the country code came from.
 * {@link PhoneNumber} adds the parsed parts.
 */
public class PhoneNumberRecord {

    /** How the country calling code of a parsed number was found. */
    public enum CountrySource {
        FROM_NUMBER_WITH_PLUS_SIGN,
        FROM_NUMBER_WITH_IDD,
        FROM_NUMBER_WITHOUT_PLUS_SIGN,
        FROM_DEFAULT_COUNTRY
    }

    public String rawInput = "";
    public CountrySource countrySource = CountrySource.FROM_DEFAULT_COUNTRY;
}
