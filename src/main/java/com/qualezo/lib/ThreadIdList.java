package com.qualezo.lib;

/**
 * A {@link ThreadIdSet} read back from its stored form. Parts that are not numbers (and a null
 * text) are skipped.
 */
public class ThreadIdList extends ThreadIdSet {

    public ThreadIdList(String stored) {
        if (stored == null) {
            return;
        }
        for (String part : stored.split("[,\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            try {
                add(Long.parseLong(part));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
    }
}
