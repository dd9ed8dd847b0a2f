package com.qualezo.lib;

/**
 * A parsed phone number: country calling code, national significant number, and an optional
 * extension. Equal numbers have equal code, national number, leading-zero state and extension.
 */
public class PhoneNumber extends PhoneNumberRecord {

    public int countryCode = 0;
    public long nationalNumber = 0;
    /** Set for numbers whose national number starts with zeros (Italy); numberOfLeadingZeros says how many. */
    public boolean italianLeadingZero = false;
    public int numberOfLeadingZeros = 1;
    public String extension = "";

    public PhoneNumber() {
    }

    public PhoneNumber(int countryCode, long nationalNumber) {
        this.countryCode = countryCode;
        this.nationalNumber = nationalNumber;
    }

    /** Resets every field, so the instance can be reused for the next parse. */
    public final PhoneNumber clear() {
        countryCode = 0;
        nationalNumber = 0;
        italianLeadingZero = false;
        numberOfLeadingZeros = 1;
        extension = "";
        rawInput = "";
        countrySource = CountrySource.FROM_DEFAULT_COUNTRY;
        return this;
    }

    /** The national significant number as digits, leading zeros included. */
    public final String getNationalSignificantNumber() {
        StringBuilder sb = new StringBuilder();
        if (italianLeadingZero) {
            for (int i = 0; i < numberOfLeadingZeros; i++) {
                sb.append('0');
            }
        }
        return sb.append(nationalNumber).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhoneNumber)) {
            return false;
        }
        PhoneNumber other = (PhoneNumber) o;
        return countryCode == other.countryCode && nationalNumber == other.nationalNumber
                && italianLeadingZero == other.italianLeadingZero
                && (!italianLeadingZero || numberOfLeadingZeros == other.numberOfLeadingZeros)
                && extension.equals(other.extension);
    }

    @Override
    public int hashCode() {
        int h = 31 * countryCode + (int) (nationalNumber ^ (nationalNumber >>> 32));
        h = 31 * h + (italianLeadingZero ? numberOfLeadingZeros : 0);
        return 31 * h + extension.hashCode();
    }

    @Override
    public String toString() {
        return "Country Code: " + countryCode + " National Number: " + getNationalSignificantNumber()
                + (extension.isEmpty() ? "" : " Extension: " + extension);
    }
}
