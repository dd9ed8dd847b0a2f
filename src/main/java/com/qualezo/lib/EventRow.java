package com.qualezo.lib;

/**
 * A settings row that reacts to app bus events; PreferenceListFragment hands each event it
 * receives to the rows of its list that are EventRows.
 */
public interface EventRow {
    void onEvent(Object event);
}
