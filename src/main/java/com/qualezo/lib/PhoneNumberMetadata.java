package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbering plan of one region (or one calling code): number descriptions per line type,
 * dialling prefixes and the formats numbers are shown in. Read and written by
 * {@link ItemListSerializer}; the has-flags say which optional fields were present.
 */
public class PhoneNumberMetadata {

    public boolean hasGeneralDesc;
    public OptionalStrings generalDesc;
    public boolean hasFixedLine;
    public OptionalStrings fixedLine;
    public boolean hasMobile;
    public OptionalStrings mobile;
    public boolean hasTollFree;
    public OptionalStrings tollFree;
    public boolean hasPremiumRate;
    public OptionalStrings premiumRate;
    public boolean hasSharedCost;
    public OptionalStrings sharedCost;
    public boolean hasPersonalNumber;
    public OptionalStrings personalNumber;
    public boolean hasVoip;
    public OptionalStrings voip;
    public boolean hasPager;
    public OptionalStrings pager;
    public boolean hasUan;
    public OptionalStrings uan;
    public boolean hasEmergency;
    public OptionalStrings emergency;
    public boolean hasVoicemail;
    public OptionalStrings voicemail;
    public boolean hasShortCode;
    public OptionalStrings shortCode;
    public boolean hasStandardRate;
    public OptionalStrings standardRate;
    public boolean hasCarrierSpecific;
    public OptionalStrings carrierSpecific;
    public boolean hasNoInternationalDialling;
    public OptionalStrings noInternationalDialling;

    /** Region code, e.g. "GB", or "001" for non-geographic entities. */
    public String id = "";
    public int countryCode = 0;
    public String internationalPrefix = "";

    public boolean hasPreferredInternationalPrefix;
    public String preferredInternationalPrefix = "";
    public boolean hasNationalPrefix;
    public String nationalPrefix = "";
    public boolean hasPreferredExtnPrefix;
    public String preferredExtnPrefix = "";
    public boolean hasNationalPrefixForParsing;
    public String nationalPrefixForParsing = "";
    public boolean hasNationalPrefixTransformRule;
    public String nationalPrefixTransformRule = "";

    public boolean sameMobileAndFixedLinePattern = false;

    /** Formats for national display (pattern in id, format in token, leading digits in tags). */
    public List<ExternalizableRecord> numberFormat = new ArrayList<>();
    /** Formats for international display; empty means numberFormat serves both. */
    public List<ExternalizableRecord> intlNumberFormat = new ArrayList<>();

    public boolean mainCountryForCode = false;
    public boolean hasLeadingDigits;
    public String leadingDigits = "";
    public boolean leadingZeroPossible = false;
    public boolean mobileNumberPortableRegion = false;
}
