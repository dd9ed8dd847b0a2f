package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * The IANA MIBenum numbers of the character sets that MMS PDUs name, and their Java names.
 */
public final class CharacterSets {
    public static final int ANY_CHARSET = 0;
    public static final int US_ASCII = 3;
    public static final int ISO_8859_1 = 4;
    public static final int SHIFT_JIS = 17;
    public static final int UTF_8 = 106;
    public static final int BIG5 = 2026;
    public static final int UCS2 = 1000;
    public static final int UTF_16 = 1015;

    /** MIBenum -> charset name. */
    public static final Map<Integer, String> mibEnumToName = new HashMap<>();
    /** lower-case charset name -> MIBenum. */
    public static final Map<String, Integer> nameToMibEnum = new HashMap<>();

    static {
        add(ANY_CHARSET, "*");
        add(US_ASCII, "US-ASCII");
        add(ISO_8859_1, "ISO-8859-1");
        add(5, "ISO-8859-2");
        add(6, "ISO-8859-3");
        add(7, "ISO-8859-4");
        add(8, "ISO-8859-5");
        add(9, "ISO-8859-6");
        add(10, "ISO-8859-7");
        add(11, "ISO-8859-8");
        add(12, "ISO-8859-9");
        add(SHIFT_JIS, "Shift_JIS");
        add(UTF_8, "UTF-8");
        add(BIG5, "Big5");
        add(UCS2, "ISO-10646-UCS-2");
        add(UTF_16, "UTF-16");
    }

    private CharacterSets() {
    }

    private static void add(int mib, String name) {
        mibEnumToName.put(mib, name);
        nameToMibEnum.put(name.toLowerCase(java.util.Locale.US), mib);
    }

    /** @return the Java name of the MIBenum, or UTF-8 when it is unknown */
    public static String nameOf(int mibEnum) {
        String name = mibEnumToName.get(mibEnum);
        return name == null || "*".equals(name) ? "UTF-8" : name;
    }
}
