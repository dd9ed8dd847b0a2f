/*
 * Loads per-calling-code metadata on demand and caches it. getMetadata accepts only codes in the
 * fixed callingCodes set. For those, the first request reads a serialized asset named after the
 * code into metadataByCode, and later requests read the cache. The load runs while holding the
 * map's own lock, so concurrent first requests load one at a time and a code already present is
 * not read again. Load failures are logged rather than thrown, so the code stays absent,
 * getMetadata returns null, and a later call tries again.
 */
package com.qualezo.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PhoneMetadata {
    public static final Logger logger;
    /**
     * Each get and put locks the map, and getMetadata also holds that lock across the whole check
     * and load.
     */
    public static final Map<Integer, PhoneNumberMetadata> metadataByCode;
    /**
     * Filled in the static block; getMetadata returns null for any code not in it, without opening
     * an asset.
     */
    public static final Set<Integer> callingCodes;

    static {
        logger = Logger.getLogger(PhoneMetadata.class.getName());
        metadataByCode = Collections.synchronizedMap(new HashMap<Integer, PhoneNumberMetadata>());
        Collections.synchronizedMap(new HashMap<String, Set<String>>());
        // 52 is only the initial capacity; the set holds the 39 codes added below.
        callingCodes = new HashSet<>(52);
        callingCodes.add(7);
        callingCodes.add(27);
        callingCodes.add(30);
        callingCodes.add(31);
        callingCodes.add(34);
        callingCodes.add(36);
        callingCodes.add(43);
        callingCodes.add(44);
        callingCodes.add(49);
        callingCodes.add(55);
        callingCodes.add(58);
        callingCodes.add(61);
        callingCodes.add(62);
        callingCodes.add(63);
        callingCodes.add(66);
        callingCodes.add(81);
        callingCodes.add(84);
        callingCodes.add(90);
        callingCodes.add(94);
        callingCodes.add(255);
        callingCodes.add(350);
        callingCodes.add(351);
        callingCodes.add(352);
        callingCodes.add(358);
        callingCodes.add(359);
        callingCodes.add(372);
        callingCodes.add(373);
        callingCodes.add(380);
        callingCodes.add(381);
        callingCodes.add(385);
        callingCodes.add(505);
        callingCodes.add(506);
        callingCodes.add(595);
        callingCodes.add(675);
        callingCodes.add(679);
        callingCodes.add(855);
        callingCodes.add(971);
        callingCodes.add(972);
        callingCodes.add(995);
        Set<String> sortedSupportedRegions = new HashSet<String>(308);
        String[] regions = {
                "AC",
                "AD",
                "AE",
                "AF",
                "AG",
                "AI",
                "AL",
                "AM",
                "AO",
                "AR",
                "AS",
                "AT",
                "AU",
                "AW",
                "AX",
                "AZ",
                "BA",
                "BB",
                "BD",
                "BE",
                "BF",
                "BG",
                "BH",
                "BI",
                "BJ",
                "BL",
                "BM",
                "BN",
                "BO",
                "BQ",
                "BR",
                "BS",
                "BT",
                "BW",
                "BY",
                "BZ",
                "CA",
                "CC",
                "CD",
                "CH",
                "CI",
                "CK",
                "CL",
                "CM",
                "CN",
                "CO",
                "CR",
                "CU",
                "CV",
                "CW",
                "CX",
                "CY",
                "CZ",
                "DE",
                "DJ",
                "DK",
                "DM",
                "DO",
                "DZ",
                "EC",
                "EE",
                "EG",
                "EH",
                "ES",
                "ET",
                "FI",
                "FJ",
                "FK",
                "FM",
                "FO",
                "FR",
                "GA",
                "GB",
                "GD",
                "GE",
                "GF",
                "GG",
                "GH",
                "GI",
                "GL",
                "GM",
                "GN",
                "GP",
                "GR",
                "GT",
                "GU",
                "GW",
                "GY",
                "HK",
                "HN",
                "HR",
                "HT",
                "HU",
                "ID",
                "IE",
                "IL",
                "IM",
                "IN",
                "IQ",
                "IR",
                "IS",
                "IT",
                "JE",
                "JM",
                "JO",
                "JP",
                "KE",
                "KG",
                "KH",
                "KI",
                "KM",
                "KN",
                "KR",
                "KW",
                "KY",
                "KZ",
                "LA",
                "LB",
                "LC",
                "LI",
                "LK",
                "LR",
                "LS",
                "LT",
                "LU",
                "LV",
                "LY",
                "MA",
                "MC",
                "MD",
                "ME",
                "MF",
                "MG",
                "MH",
                "MK",
                "ML",
                "MM",
                "MN",
                "MO",
                "MP",
                "MQ",
                "MR",
                "MS",
                "MT",
                "MU",
                "MV",
                "MW",
                "MX",
                "MY",
                "MZ",
                "NA",
                "NC",
                "NF",
                "NG",
                "NI",
                "NL",
                "NO",
                "NP",
                "NR",
                "NU",
                "NZ",
                "OM",
                "PA",
                "PE",
                "PF",
                "PG",
                "PH",
                "PK",
                "PL",
                "PM",
                "PR",
                "PT",
                "PW",
                "PY",
                "QA",
                "RE",
                "RO",
                "RS",
                "RU",
                "RW",
                "SA",
                "SB",
                "SC",
                "SD",
                "SE",
                "SG",
                "SH",
                "SI",
                "SJ",
                "SK",
                "SL",
                "SM",
                "SR",
                "ST",
                "SV",
                "SX",
                "SY",
                "SZ",
                "TC",
                "TD",
                "TG",
                "TH",
                "TJ",
                "TL",
                "TM",
                "TN",
                "TO",
                "TR",
                "TT",
                "TV",
                "TW",
                "TZ",
                "UA",
                "UG",
                "US",
                "UY",
                "UZ",
                "VA",
                "VC",
                "VE",
                "VG",
                "VI",
                "VN",
                "VU",
                "WF",
                "WS",
                "YE",
                "YT",
                "ZA",
                "ZM",
                "ZW"
        };
        for (String point : regions) {
            sortedSupportedRegions.add(point);
        }
    }

    /**
     * Null-tolerant close that logs an IOException as a warning instead of throwing it, so the
     * finally block in loadMetadata does not replace the method's outcome with a close failure.
     */
    public static void closeQuietly(InputStream closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                logger.log(Level.WARNING, e.toString());
            }
        }
    }

    /**
     * Reads one serialized collection for code and stores each item under its own countryCode,
     * which need not equal code. An IOException from opening or reading adds nothing and is only
     * logged, because items are put only after readExternal finishes.
     */
    public static void loadMetadata(int code) {
        InputStream is = PhoneNumberUtilWrapper.assetOpener.open("PhoneNumberAlternateFormatsProto_" + code);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(is);
            ItemListSerializer metadataCollection = new ItemListSerializer();
            metadataCollection.readExternal(in);
            for (PhoneNumberMetadata metadata : metadataCollection.items) {
                metadataByCode.put(metadata.countryCode, metadata);
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, e.toString());
        } finally {
            // Closing the ObjectInputStream also closes the asset stream it wraps.
            closeQuietly(in);
        }
    }

    /**
     * Returns cached metadata for code and loads it on first use. Example: 44 is in the set, so
     * the first call loads PhoneNumberAlternateFormatsProto_44 and later calls return the stored
     * item. 1 is not in the set, so the result is null and no asset is read.
     */
    public static PhoneNumberMetadata getMetadata(int code) {
        if (!callingCodes.contains(code)) {
            return null;
        }
        // Holding the map's lock across containsKey and loadMetadata makes the check and the load
        // one step, so two threads asking for the same code do not both read the asset.
        synchronized (metadataByCode) {
            if (!metadataByCode.containsKey(code)) {
                loadMetadata(code);
            }
        }
        // The read is outside the block, but every put from the load has already finished, so it
        // sees what the load stored.
        return metadataByCode.get(code);
    }
}
