package com.qualezo.lib;

/**
 * Hears what happens to the message being sent from a conversation screen: its start, its result
 * (the saved message) and errors shown to the user.
 */
public interface ScheduleChangeListener extends ResultListener {
}
