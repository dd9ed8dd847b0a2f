/*
 * Builds a display list by surrounding a data list with extra entries, chosen by each entry's
 * HintType position (1 before the data, 2 after it) and dataCondition (1 when the list has items,
 * 2 when it is empty, 3 in both cases). A null list yields an empty result, and entries keep their
 * order within each group.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

public class ListMerger {
    public List<IdentifiedRequest> entries = new ArrayList<>();

    public <T extends List> List<Object> combineWithHeaderFooter(T list) {
        List<Object> out = new ArrayList<>();
        boolean hasListAsData = list != null;
        boolean hasListWithData = hasListAsData && list.size() > 0;
        // Example: entries A(position 1, condition 3) and B(position 2, condition 2) with a
        // two-item list give [A, item1, item2]; with an empty list they give [A, B].
        int entryDataType = hasListWithData ? 1 : 2;

        if (hasListAsData) {
            List<IdentifiedRequest> filtered = filterEntries(1, entryDataType);
            for (IdentifiedRequest entry : filtered) {
                out.add(entry);
            }
        }

        if (hasListWithData) {
            out.addAll(list);
        }

        if (hasListAsData) {
            List<IdentifiedRequest> filtered = filterEntries(2, entryDataType);
            for (IdentifiedRequest entry : filtered) {
                out.add(entry);
            }
        }
        return out;
    }

    /**
     * Scans every entry on each call, so the cost grows with the number of entries.
     */
    public final List<IdentifiedRequest> filterEntries(int position, int dataCondition) {
        List<IdentifiedRequest> filtered = new ArrayList<>();

        for (IdentifiedRequest entry : entries) {
            HintType hint = entry.owner;
            if (hint.position == position) {
                // Condition 3 matches either state of the data.
                if (hint.dataCondition == dataCondition || hint.dataCondition == 3) {
                    filtered.add(entry);
                }
            }
        }
        return filtered;
    }
}
