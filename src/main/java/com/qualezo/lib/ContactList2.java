/*
 * A list of EntryItems that adds a TextEntry2 only when no existing item has the same count.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactList2 extends ArrayList<EntryItem> {
    public boolean addIfAbsent(TextEntry2 contactHtmlEntry) {
        if (contactHtmlEntry == null) {
            return false;
        }
        // This is a linear scan, so each add costs time in proportion to the list size.
        Iterator it = iterator();
        while (it.hasNext()) {
            if (((EntryItem) it.next()).count == contactHtmlEntry.count) {
                return false;
            }
        }
        // The label is stored as a string, or as null when the label is null.
        add(new EntryItem(contactHtmlEntry.count, contactHtmlEntry.label == null ? null : contactHtmlEntry.label.toString(), null));
        return true;
    }
}
