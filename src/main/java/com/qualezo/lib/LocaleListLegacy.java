/*
 * Copies the varargs into a duplicate-free array once, so get, size, equals and hashCode all read
 * that fixed array.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The locale list before the platform had one (below API 24): the given locales in order, each
 * kept once. A null locale is refused.
 */
public final class LocaleListLegacy implements LocaleListImpl {
    public final Locale[] locales;

    public LocaleListLegacy(Locale... locales) {
        List<Locale> list = new ArrayList<>(locales.length);
        for (Locale locale : locales) {
            if (locale == null) {
                throw new NullPointerException("locale is null");
            }
            // Duplicates are found by Locale.equals and the first one wins: (en, fr, en) gives
            // [en, fr] with size 2.
            if (!list.contains(locale)) {
                list.add(locale);
            }
        }
        this.locales = list.toArray(new Locale[0]);
    }

    @Override
    public Locale get(int index) {
        // An index outside the list gives null rather than an exception.
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public int size() {
        return locales.length;
    }

    @Override
    public boolean equals(Object other) {
        // Order counts: [en, fr] does not equal [fr, en].
        return other instanceof LocaleListLegacy && Arrays.equals(locales, ((LocaleListLegacy) other).locales);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(locales);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < locales.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // Language tags are joined without spaces, e.g. [en-US,fr].
            sb.append(locales[i].toLanguageTag());
        }
        return sb.append(']').toString();
    }
}
