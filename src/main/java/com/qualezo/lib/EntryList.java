/*
 * An ArrayList of MessageKey whose constructor sets the initial capacity.
 */
package com.qualezo.lib;

import java.util.ArrayList;

public class EntryList extends ArrayList<MessageKey> {
    public EntryList(int size) {
        super(size);
    }
}
