/*
 * Turns phone number text into PhoneNumber values and writes them back out in E.164,
 * international, national or RFC 3966 form. The constructor builds two lookups from the PLANS
 * table, one by region and one by calling code. parseInto uses them to find the calling code and
 * strip prefixes, and formatInto uses the code's main region to choose a trunk prefix and a
 * grouping. group asks loadMetadata for each region's formats, which are read from the assets at
 * most once and cached on the Plan, so these maps are state shared across all calls.
 */
package com.qualezo.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses and formats phone numbers. Each region's plan (calling code, international and national
 * prefixes) comes from a built-in table; when the assets hold the region's metadata file
 * ("PhoneNumberMetadataProto_" + region, written by {@link ItemListSerializer}) its number formats
 * are used for display, otherwise digits are grouped by a generic rule.
 */
public class PhoneNumberUtilWrapper {

    /** The ways a number can be written out. */
    public enum PhoneNumberFormat {
        E164,
        INTERNATIONAL,
        NATIONAL,
        RFC3966
    }

    /** Opens the metadata assets; set when the app starts (see PhoneNumberHelper.initialize). */
    public static AssetOpener assetOpener;

    public static final int MIN_LENGTH_FOR_NSN = 2;
    public static final int MAX_LENGTH_FOR_NSN = 17;
    public static final int MAX_LENGTH_COUNTRY_CODE = 3;

    /**
     * Matches an extension at the very end of the text, such as " x12", ";ext=12" or " ext. 12#";
     * group 1 holds its 1 to 7 digits.
     */
    public static final Pattern EXTENSION = Pattern.compile(
            "(?:;ext=|\\s*(?:ext\\.?|extension|x|#|~)\\s*)(\\d{1,7})#?\\s*$", Pattern.CASE_INSENSITIVE);
    /**
     * Finds the first plus sign (ASCII or fullwidth) or decimal digit; parseInto drops any text
     * before it, such as a "Tel:" label.
     */
    public static final Pattern VALID_START = Pattern.compile("[+\uFF0B\\p{Nd}]");

    /**
     * Region, calling code, international (IDD) prefix and national (trunk) prefix, "-" meaning
     * none. Regions not listed dial "00" and have trunk prefix "0".
     */
    public static final String PLANS =
            "US 1 011 1,CA 1 011 1,PR 1 011 1,DO 1 011 1,JM 1 011 1,TT 1 011 1,BS 1 011 1,BB 1 011 1,"
            + "GU 1 011 1,VI 1 011 1,AG 1 011 1,AI 1 011 1,BM 1 011 1,DM 1 011 1,GD 1 011 1,KN 1 011 1,"
            + "KY 1 011 1,LC 1 011 1,MS 1 011 1,SX 1 011 1,TC 1 011 1,VC 1 011 1,VG 1 011 1,AS 1 011 1,MP 1 011 1,"
            + "RU 7 810 8,KZ 7 810 8,EG 20 00 0,ZA 27 00 0,GR 30 00 -,NL 31 00 0,BE 32 00 0,FR 33 00 0,"
            + "ES 34 00 -,HU 36 00 06,IT 39 00 -,RO 40 00 0,CH 41 00 0,AT 43 00 0,GB 44 00 0,DK 45 00 -,"
            + "SE 46 00 0,NO 47 00 -,PL 48 00 -,DE 49 00 0,PE 51 00 0,MX 52 00 -,CU 53 119 0,AR 54 00 0,"
            + "BR 55 00 0,CL 56 00 -,CO 57 00 0,VE 58 00 0,MY 60 00 0,AU 61 0011 0,ID 62 001 0,PH 63 00 0,"
            + "NZ 64 00 0,SG 65 000 -,TH 66 001 0,JP 81 010 0,KR 82 001 0,VN 84 00 0,CN 86 00 0,TR 90 00 0,"
            + "IN 91 00 0,PK 92 00 0,AF 93 00 0,LK 94 00 0,MM 95 00 0,IR 98 00 0,MA 212 00 0,DZ 213 00 0,"
            + "TN 216 00 -,LY 218 00 0,GM 220 00 -,SN 221 00 -,ML 223 00 -,CI 225 00 -,BF 226 00 -,"
            + "NE 227 00 -,TG 228 00 -,BJ 229 00 -,MU 230 020 -,LR 231 00 0,SL 232 00 0,GH 233 00 0,"
            + "NG 234 009 0,TD 235 00 -,CF 236 00 -,CM 237 00 -,CV 238 0 -,GA 241 00 -,CG 242 00 -,"
            + "CD 243 00 0,AO 244 00 -,SD 249 00 0,RW 250 00 0,ET 251 00 0,SO 252 00 0,DJ 253 00 -,"
            + "KE 254 000 0,TZ 255 000 0,UG 256 000 0,BI 257 00 -,MZ 258 00 -,ZM 260 00 0,MG 261 00 0,"
            + "RE 262 00 0,ZW 263 00 0,NA 264 00 0,MW 265 00 0,LS 266 00 -,BW 267 00 -,SZ 268 00 -,"
            + "ER 291 00 0,AW 297 00 -,FO 298 00 -,GL 299 00 -,GI 350 00 -,PT 351 00 -,LU 352 00 -,"
            + "IE 353 00 0,IS 354 00 -,AL 355 00 0,MT 356 00 -,CY 357 00 -,FI 358 00 0,BG 359 00 0,"
            + "LT 370 00 8,LV 371 00 -,EE 372 00 -,MD 373 00 0,AM 374 00 0,BY 375 810 8,AD 376 00 -,"
            + "MC 377 00 0,SM 378 00 -,UA 380 00 0,RS 381 00 0,ME 382 00 0,XK 383 00 0,HR 385 00 0,"
            + "SI 386 00 0,BA 387 00 0,MK 389 00 0,CZ 420 00 -,SK 421 00 0,LI 423 00 0,BZ 501 00 -,"
            + "GT 502 00 -,SV 503 00 -,HN 504 00 -,NI 505 00 -,CR 506 00 -,PA 507 00 -,HT 509 00 -,"
            + "GP 590 00 0,BO 591 00 0,GY 592 001 -,EC 593 00 0,PY 595 00 0,MQ 596 00 0,SR 597 00 -,"
            + "UY 598 00 0,CW 599 00 -,TL 670 00 -,BN 673 00 -,PG 675 00 -,FJ 679 00 -,NC 687 00 -,"
            + "PF 689 00 -,HK 852 001 -,MO 853 00 -,KH 855 00 0,LA 856 00 0,BD 880 00 0,TW 886 002 0,"
            + "MV 960 00 -,LB 961 00 0,JO 962 00 0,SY 963 00 0,IQ 964 00 0,KW 965 00 -,SA 966 00 0,"
            + "YE 967 00 0,OM 968 00 -,PS 970 00 0,AE 971 00 0,IL 972 00 0,BH 973 00 -,QA 974 00 -,"
            + "BT 975 00 -,MN 976 001 0,NP 977 00 0,TJ 992 810 8,TM 993 810 8,AZ 994 00 0,GE 995 00 0,"
            + "KG 996 00 0,UZ 998 810 8";

    /** One region's plan. */
    public static final class Plan {
        public final String region;
        public final int countryCode;
        public final String internationalPrefix;
        public final String nationalPrefix;
        /** Formats read from the assets, or null when there are none. */
        public PhoneNumberMetadata metadata;

        public Plan(String region, int countryCode, String internationalPrefix, String nationalPrefix) {
            this.region = region;
            this.countryCode = countryCode;
            this.internationalPrefix = internationalPrefix;
            this.nationalPrefix = nationalPrefix;
        }
    }

    public final Map<String, Plan> plansByRegion = new HashMap<>();
    /** The main region of each calling code (the first listed). */
    public final Map<Integer, Plan> plansByCode = new HashMap<>();
    public final Map<String, Boolean> metadataLoaded = new HashMap<>();

    public PhoneNumberUtilWrapper() {
        // Entries are separated by commas and fields by spaces; a "-" field becomes an empty trunk
        // prefix.
        for (String entry : PLANS.split(",")) {
            String[] f = entry.split(" ");
            Plan plan = new Plan(f[0], Integer.parseInt(f[1]), f[2], "-".equals(f[3]) ? "" : f[3]);
            plansByRegion.put(plan.region, plan);
            // Only the first region listed for a code is kept, so code 1 maps to US and code 7 to
            // RU.
            if (!plansByCode.containsKey(plan.countryCode)) {
                plansByCode.put(plan.countryCode, plan);
            }
        }
    }

    public static PhoneNumberUtilWrapper create() {
        return new PhoneNumberUtilWrapper();
    }

    public final Plan getPlan(String region) {
        // Upper-casing with Locale.US keeps the lookup independent of the device locale; a region
        // missing from the table gives null.
        return region == null ? null : plansByRegion.get(region.toUpperCase(Locale.US));
    }

    /** The calling code of region, or 0 when the region is unknown or null. */
    public int getCountryCodeForRegion(String region) {
        Plan plan = getPlan(region);
        return plan == null ? 0 : plan.countryCode;
    }

    /** The main region of a calling code, or "ZZ" when the code is unknown. */
    public String getRegionCodeForCountryCode(int countryCode) {
        Plan plan = plansByCode.get(countryCode);
        return plan == null ? "ZZ" : plan.region;
    }

    /**
     * A fresh PhoneNumber per call; rawInput stays empty, and a number without its own code needs
     * a known defaultRegion.
     */
    public PhoneNumber parse(String input, String defaultRegion) throws NumberParseException {
        PhoneNumber number = new PhoneNumber();
        parseInto(input, defaultRegion, false, true, number);
        return number;
    }

    /**
     * Parses input into number (cleared first). A number written with "+" or the region's
     * international prefix carries its own calling code; any other number belongs to
     * defaultRegion, whose trunk prefix is dropped. With checkRegion, a number without its own
     * code and no known defaultRegion is an error. keepRawInput keeps the text in rawInput.
     */
    public void parseInto(String input, String defaultRegion, boolean keepRawInput, boolean checkRegion,
                          PhoneNumber number) throws NumberParseException {
        // Clearing first lets a caller reuse one PhoneNumber across parses without fields left
        // over from the last one.
        number.clear();
        if (input == null) {
            throw new NumberParseException("The phone number supplied was null.");
        }
        if (keepRawInput) {
            number.rawInput = input;
        }
        Matcher start = VALID_START.matcher(input);
        if (!start.find()) {
            throw new NumberParseException("The string supplied did not seem to be a phone number.");
        }
        String text = input.substring(start.start());
        Matcher ext = EXTENSION.matcher(text);
        // For example, "555 0100 x12" gives extension "12" and leaves "555 0100" for the digit
        // scan, so the letter x never reaches it.
        if (ext.find()) {
            number.extension = ext.group(1);
            text = text.substring(0, ext.start());
        }
        // charAt(0) always exists here, because text begins at the VALID_START match.
        boolean plus = text.charAt(0) == '+' || text.charAt(0) == '\uFF0B';
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Character.digit accepts any Unicode decimal digit and rewrites it as ASCII; spaces,
            // dashes and brackets are skipped, but any letter rejects the input.
            int d = Character.digit(c, 10);
            if (d >= 0) {
                digits.append((char) ('0' + d));
            } else if (Character.isLetter(c)) {
                throw new NumberParseException("The string supplied did not seem to be a phone number.");
            }
        }
        String all = digits.toString();
        Plan region = getPlan(defaultRegion);
        String nsn;
        if (plus) {
            // For example, "+44 20 1234 5678" gives the digits "442012345678", code 44 and nsn
            // "2012345678".
            nsn = extractCountryCode(all, number);
            number.countrySource = PhoneNumberRecord.CountrySource.FROM_NUMBER_WITH_PLUS_SIGN;
        } else if (region != null && all.startsWith(region.internationalPrefix)
                && all.length() > region.internationalPrefix.length() + MIN_LENGTH_FOR_NSN) {
            nsn = extractCountryCode(all.substring(region.internationalPrefix.length()), number);
            number.countrySource = PhoneNumberRecord.CountrySource.FROM_NUMBER_WITH_IDD;
        } else {
            // With checkRegion off and no known region, all the digits become the national number
            // and countryCode stays 0.
            if (region == null) {
                if (checkRegion) {
                    throw new NumberParseException("Missing or invalid default region.");
                }
                nsn = all;
            } else {
                number.countryCode = region.countryCode;
                nsn = stripNationalPrefix(all, region);
            }
            number.countrySource = PhoneNumberRecord.CountrySource.FROM_DEFAULT_COUNTRY;
        }
        // nsn must be 2 to 17 digits long; 17 digits always fit in a long, so Long.parseLong below
        // cannot overflow.
        if (nsn.length() < MIN_LENGTH_FOR_NSN) {
            throw new NumberParseException("The string supplied is too short to be a phone number.");
        }
        if (nsn.length() > MAX_LENGTH_FOR_NSN) {
            throw new NumberParseException("The string supplied is too long to be a phone number.");
        }
        int zeros = 0;
        // Counts leading zeros but always leaves one digit, so "00" gives one zero and
        // nationalNumber 0; with region IT (no trunk prefix), "0612345678" keeps one zero and
        // nationalNumber 612345678.
        while (zeros < nsn.length() - 1 && nsn.charAt(zeros) == '0') {
            zeros++;
        }
        if (zeros > 0) {
            number.italianLeadingZero = true;
            number.numberOfLeadingZeros = zeros;
        }
        number.nationalNumber = Long.parseLong(nsn);
    }

    /** Takes the known calling code off the front of digits and returns the rest. */
    public final String extractCountryCode(String digits, PhoneNumber number) throws NumberParseException {
        // Tries 1, 2, then 3 digits and takes the shortest known code: for "442012345678", 4 is
        // not in the table but 44 is.
        for (int len = 1; len <= MAX_LENGTH_COUNTRY_CODE && len <= digits.length(); len++) {
            int code = Integer.parseInt(digits.substring(0, len));
            if (plansByCode.containsKey(code)) {
                number.countryCode = code;
                return digits.substring(len);
            }
        }
        // Reached when no prefix of up to three digits is a listed code, including when digits is
        // empty.
        throw new NumberParseException("Country calling code supplied was not recognised.");
    }

    /**
     * Drops the region's trunk prefix from a nationally written number. The NANP "1" goes only
     * from an 11-digit number; other prefixes only when enough digits are left.
     */
    public final String stripNationalPrefix(String digits, Plan region) {
        String prefix = region.nationalPrefix;
        if (prefix.isEmpty() || !digits.startsWith(prefix)) {
            return digits;
        }
        // NANP: "12125550100" (11 digits) becomes "2125550100", while a 10-digit number starting
        // with 1 is kept as it is.
        if (region.countryCode == 1) {
            return digits.length() == 11 ? digits.substring(1) : digits;
        }
        // For example, GB "02012345678" becomes "2012345678"; if four or fewer digits would
        // remain, the prefix is kept as part of the number.
        String rest = digits.substring(prefix.length());
        return rest.length() > 4 ? rest : digits;
    }

    public String format(PhoneNumber number, PhoneNumberFormat format) {
        StringBuilder sb = new StringBuilder(20);
        formatInto(number, format, sb);
        return sb.toString();
    }

    /** Replaces the contents of out with number written in format. */
    public void formatInto(PhoneNumber number, PhoneNumberFormat format, StringBuilder out) {
        out.setLength(0);
        String nsn = number.getNationalSignificantNumber();
        int cc = number.countryCode;
        // E.164 needs no plan: a plus, then the code, then nsn, as in "+442012345678"; the return
        // skips the extension.
        if (format == PhoneNumberFormat.E164) {
            out.append('+').append(cc).append(nsn);
            return;
        }
        // Formatting follows the code's main region, so a number with code 7 is grouped and
        // prefixed as RU even if it was parsed for KZ.
        Plan plan = plansByCode.get(cc);
        switch (format) {
            case INTERNATIONAL:
                out.append('+').append(cc).append(' ').append(group(nsn, cc, plan, true, ' '));
                break;
            case RFC3966:
                out.append("tel:+").append(cc).append('-').append(group(nsn, cc, plan, true, '-'));
                break;
            default:
                String grouped = group(nsn, cc, plan, false, ' ');
                // NATIONAL adds the trunk prefix except for NANP, so without metadata GB
                // "2012345678" becomes "0201 234 5678".
                if (plan != null && !plan.nationalPrefix.isEmpty() && cc != 1) {
                    out.append(plan.nationalPrefix);
                }
                out.append(grouped);
                break;
        }
        if (!number.extension.isEmpty()) {
            // RFC 3966 gives ";ext=12"; the other forms give " ext. 12".
            if (format == PhoneNumberFormat.RFC3966) {
                out.append(";ext=").append(number.extension);
            } else {
                out.append(" ext. ").append(number.extension);
            }
        }
    }

    /**
     * The national number split for reading: by the region's metadata format when one matches,
     * as (AAA) BBB-CCCC / AAA-BBB-CCCC for ten NANP digits, otherwise in threes with a final four
     * (or two).
     */
    public final String group(String nsn, int cc, Plan plan, boolean international, char separator) {
        PhoneNumberMetadata metadata = plan == null ? null : loadMetadata(plan);
        if (metadata != null) {
            java.util.List<ExternalizableRecord> formats =
                    international && !metadata.intlNumberFormat.isEmpty() ? metadata.intlNumberFormat : metadata.numberFormat;
            for (ExternalizableRecord f : formats) {
                // The last tags entry is a leading-digits pattern that only has to match the start
                // of nsn; a format with no tags is tried on any number.
                if (!f.tags.isEmpty() && !Pattern.compile(f.tags.get(f.tags.size() - 1)).matcher(nsn).lookingAt()) {
                    continue;
                }
                // The format's pattern must match the whole of nsn; its token is replacement text
                // that refers to the pattern's groups as $n.
                Matcher m = Pattern.compile(f.id).matcher(nsn);
                if (m.matches()) {
                    String formatted = m.replaceAll(f.token);
                    // For other separators, each run of spaces, brackets and hyphens becomes the
                    // separator, and a separator at either end is trimmed.
                    return separator == ' ' ? formatted : formatted.replaceAll("[ ()\\-]+", String.valueOf(separator)).replaceAll("^\\" + separator + "|\\" + separator + "$", "");
                }
            }
        }
        // Ten NANP digits: "2125550100" gives "212-555-0100" in the international forms whatever
        // separator was asked for, and "(212) 555-0100" nationally.
        if (cc == 1 && nsn.length() == 10) {
            if (international) {
                return nsn.substring(0, 3) + '-' + nsn.substring(3, 6) + '-' + nsn.substring(6);
            }
            return "(" + nsn.substring(0, 3) + ") " + nsn.substring(3, 6) + '-' + nsn.substring(6);
        }
        if (nsn.length() <= 4) {
            return nsn;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Takes three digits while more than four remain, or two when exactly five remain, then
        // the rest: 10 digits give "201 234 5678" and 8 give "123 45 678".
        while (nsn.length() - i > 4) {
            int take = nsn.length() - i == 5 ? 2 : 3;
            sb.append(nsn, i, i + take).append(separator);
            i += take;
        }
        return sb.append(nsn, i, nsn.length()).toString();
    }

    /** The region's metadata from the assets, read once; null when there is no such asset. */
    public final synchronized PhoneNumberMetadata loadMetadata(Plan plan) {
        // The region is marked before reading, so a missing or unreadable asset is tried only
        // once; later calls return the cached plan.metadata.
        if (metadataLoaded.containsKey(plan.region)) {
            return plan.metadata;
        }
        metadataLoaded.put(plan.region, Boolean.TRUE);
        InputStream is = assetOpener == null ? null : assetOpener.open("PhoneNumberMetadataProto_" + plan.region);
        if (is == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(is);
            try {
                ItemListSerializer list = new ItemListSerializer();
                list.readExternal(in);
                if (!list.items.isEmpty()) {
                    // Only the first record of the asset's list is used.
                    plan.metadata = list.items.get(0);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A read failure is logged rather than thrown; when metadata stays null, group falls
            // back to its built-in rules.
            Logger3.warn("Txtr:app", "Cannot read phone metadata for %s: %s", plan.region, e);
        }
        return plan.metadata;
    }
}
