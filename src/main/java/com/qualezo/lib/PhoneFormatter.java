package com.qualezo.lib;

/**
 * Formats a run of numbers into their E.164 keys, reusing one parse and one buffer. regionCode
 * (the device's country at first) is the region numbers without their own calling code belong
 * to; callers may change it between numbers.
 */
public class PhoneFormatter extends FormatRequest {

    public static final Engine BY_REGION_CODE = new Engine() {
        @Override
        public void format(String input, FormatRequest request) {
            PhoneFormatter formatter = (PhoneFormatter) request;
            formatter.region = formatter.regionCode;
            PhoneNumberHelper.getInstance().formatInPlace(input, formatter);
        }
    };

    public String regionCode;

    public PhoneFormatter() {
        this(PhoneNumberHelper.getInstance().getCountryIso());
    }

    public PhoneFormatter(String regionCode) {
        super(regionCode, BY_REGION_CODE);
        this.regionCode = regionCode;
    }
}
