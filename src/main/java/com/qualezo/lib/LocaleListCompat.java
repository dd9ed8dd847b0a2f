/*
 * Holds a locale list behind one implementation interface. It uses a wrapper around the platform
 * LocaleList from Android N onwards and a legacy implementation before that. Equality, hashing,
 * text, size and indexed access all delegate to that implementation. A static helper parses
 * language tags into Locale objects by hand.
 */
package com.qualezo.lib;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    static {
        // Builds an empty list once at class load; the result is not kept.
        create(new Locale[0]);
    }

    public LocaleListImpl impl;

    public LocaleListCompat(LocaleListImpl impl) {
        this.impl = impl;
    }

    public static LocaleListCompat wrap(LocaleList localeList) {
        return new LocaleListCompat(new LocaleListWrapper(localeList));
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public String toString() {
        return this.impl.toString();
    }

    public static LocaleListCompat create(Locale... localeArr) {
        // Choosing the implementation at runtime keeps the platform LocaleList off older API
        // levels.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? wrap(new LocaleList(localeArr)) : new LocaleListCompat(new LocaleListLegacy(localeArr));
    }

    public Locale get(int i) {
        return this.impl.get(i);
    }

    public int size() {
        return this.impl.size();
    }

    /**
     * Splits on '-' when present and otherwise on '_', then uses up to the first three parts as
     * language, country and variant. For example, "en-US" gives Locale("en", "US"), and
     * "de_DE_x_y" ignores "y".
     */
    public static Locale forLanguageTagCompat(String str) {
        if (str.contains("-")) {
            // A limit of -1 keeps empty trailing parts, so "en-" gives Locale("en", "").
            String[] split = str.split("-", -1);
            if (split.length > 2) {
                return new Locale(split[0], split[1], split[2]);
            }
            if (split.length > 1) {
                return new Locale(split[0], split[1]);
            }
            if (split.length == 1) {
                return new Locale(split[0]);
            }
        } else if (!str.contains("_")) {
            return new Locale(str);
        } else {
            String[] split = str.split("_", -1);
            if (split.length > 2) {
                return new Locale(split[0], split[1], split[2]);
            }
            if (split.length > 1) {
                return new Locale(split[0], split[1]);
            }
            if (split.length == 1) {
                return new Locale(split[0]);
            }
        }
        throw new IllegalArgumentException(StringBuilders.concat("Can not parse language tag: [", str, "]"));
    }
}
