/*
 * Forwards each call to the wrapped platform list, so indexing, size and equality follow its
 * rules.
 */
package com.qualezo.lib;

import android.os.LocaleList;

import java.util.Locale;

/**
 * The platform's locale list (API 24 and up) seen as a {@link LocaleListImpl}.
 */
public final class LocaleListWrapper implements LocaleListImpl {
    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public int size() {
        return localeList.size();
    }

    @Override
    public boolean equals(Object other) {
        // Only another wrapper can be equal; a LocaleListLegacy holding the same locales is not.
        return other instanceof LocaleListWrapper && localeList.equals(((LocaleListWrapper) other).localeList);
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
