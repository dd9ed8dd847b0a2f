package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids kept as one comma-separated text ("3,7,9"). {@link #toList} parses it once and caches the
 * list until {@code cachedList} is dropped.
 */
public class IdSet {
    public String encoded;
    public List<Long> cachedList;

    public IdSet(String encoded) {
        this.encoded = encoded == null ? "" : encoded;
    }

    /** The ids in stored order; parts that are not numbers are skipped. */
    public List<Long> toList() {
        if (cachedList == null) {
            cachedList = new ArrayList<>();
            for (String part : encoded.split(",")) {
                try {
                    cachedList.add(Long.parseLong(part.trim()));
                } catch (NumberFormatException ignored) {
                    // empty or not an id
                }
            }
        }
        return cachedList;
    }

    public boolean contains(long id) {
        return toList().contains(id);
    }

    /** Appends the id, also to the stored text. */
    public void add(long id) {
        toList().add(id);
        encoded = StringUtils.join(",", cachedList);
    }

    public String encode() {
        return encoded;
    }
}
