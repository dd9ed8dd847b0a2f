package com.qualezo.lib;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a typed search into the words that must each match: lower case, accents removed, split
 * at spaces and punctuation except the characters of phone numbers (+, digits).
 */
public final class SearchTokenizer {
    private SearchTokenizer() {
    }

    public static String[] tokenize(String query) {
        if (query == null) {
            return new String[0];
        }
        String plain = Normalizer.normalize(query, Normalizer.Form.NFD)
                .replaceAll("\\p{M}+", "")
                .toLowerCase(Locale.getDefault());
        List<String> tokens = new ArrayList<>();
        for (String part : plain.split("[^\\p{L}\\p{N}+@.]+")) {
            if (!part.isEmpty()) {
                tokens.add(part);
            }
        }
        return tokens.toArray(new String[0]);
    }
}
