package com.qualezo.lib;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The ids of the rows the user has opened up in a list. The ids stay while the list's content
 * changes, so a row that comes back shows as it was left.
 */
public class SelectionTracker {
    public final State state = new State();

    public boolean contains(long id) {
        return state.ids.contains(id);
    }

    public static class State {
        public final Set<Long> ids = new LinkedHashSet<>();
    }

    @Override
    public String toString() {
        return "SelectionTracker" + state.ids;
    }
}
