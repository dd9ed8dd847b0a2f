/*
 * Checks the phone number wrapper by parsing numbers as dialled in a given region and formatting
 * them. The focus is the E.164 form, where different spellings of one number must give one string.
 * Other tests cover display formats, country codes by region, extensions, Italian leading zeros,
 * and inputs that must fail to parse.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualezo.lib.PhoneNumberUtilWrapper.PhoneNumberFormat;

import org.junit.Test;

/** Normalising phone numbers: the keys that make two spellings of one number the same recipient. */
public class PhoneNumberUtilWrapperTest {

    final PhoneNumberUtilWrapper util = PhoneNumberUtilWrapper.create();

    /**
     * Parses the input as dialled in the given region, so a national number takes that region's
     * country code, and returns the E.164 string that the tests compare.
     */
    private String e164(String input, String region) throws NumberParseException {
        return util.format(util.parse(input, region), PhoneNumberFormat.E164);
    }

    @Test
    public void spellingsOfOneNumberGiveOneKey() throws Exception {
        assertEquals("+12015550123", e164("(201) 555-0123", "US"));
        assertEquals("+12015550123", e164("1-201-555-0123", "US"));
        assertEquals("+12015550123", e164("+1 201 555 0123", "DE"));
        assertEquals("+442079460958", e164("020 7946 0958", "GB"));
        // The same London number dialled from the US with the 011 prefix, and from Germany with
        // 00, must give the same key as its national spelling in GB.
        assertEquals("+442079460958", e164("011 44 20 7946 0958", "US"));
        assertEquals("+442079460958", e164("0044 20 7946 0958", "DE"));
    }

    @Test
    public void italianNumbersKeepTheirLeadingZero() throws Exception {
        assertEquals("+390612345678", e164("06 1234 5678", "IT"));
        PhoneNumber number = util.parse("+39 06 1234 5678", "US");
        assertTrue(number.italianLeadingZero);
        // Parsing the international form from another region must equal the national parse made in
        // Italy, including the leading-zero flag.
        assertEquals(util.parse("06 1234 5678", "IT"), number);
    }

    @Test
    public void formatsForDisplay() throws Exception {
        PhoneNumber us = util.parse("2015550123", "US");
        assertEquals("(201) 555-0123", util.format(us, PhoneNumberFormat.NATIONAL));
        assertEquals("+1 201-555-0123", util.format(us, PhoneNumberFormat.INTERNATIONAL));
        assertEquals("tel:+1-201-555-0123", util.format(us, PhoneNumberFormat.RFC3966));
        // The region code is matched regardless of case, and an unknown region gives 0.
        assertEquals(49, util.getCountryCodeForRegion("de"));
        assertEquals(0, util.getCountryCodeForRegion("XX"));
    }

    @Test
    public void keepsTheExtensionApart() throws Exception {
        PhoneNumber number = util.parse("201 555 0123 ext. 12", "US");
        assertEquals("12", number.extension);
        // The extension is kept in its own field and left out of the E.164 string.
        assertEquals("+12015550123", util.format(number, PhoneNumberFormat.E164));
    }

    @Test
    public void rejectsWhatIsNotANumber() {
        for (String[] bad : new String[][] { { "hello", "US" }, { "1", "US" }, { "+999 123456", "US" },
                { "0123456789", null }, { "12345678901234567890", "US" } }) {
            try {
                util.parse(bad[0], bad[1]);
                fail("parsed " + bad[0]);
            } catch (NumberParseException expected) {
                // rejected
            }
        }
    }

    /** Taiwan's trunk prefix is "0" and its international prefix "002", so a national number stays in Taiwan. */
    @Test
    public void taiwaneseNationalNumberStaysInTaiwan() throws Exception {
        assertEquals("+886912345678", e164("0912 345 678", "TW"));
        assertEquals("+442079460958", e164("002 44 20 7946 0958", "TW"));
    }
}
