package com.qualezo.lib;

import java.util.Locale;

/**
 * An ordered list of locales, most preferred first.
 */
public interface LocaleListImpl {
    Locale get(int index);

    int size();
}
