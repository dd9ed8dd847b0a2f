/*
 * A BaseEvent subclass whose constructor takes a long duration and a RecipientList.
 */
package com.qualezo.lib;

public class SessionEvent extends BaseEvent {
    public SessionEvent(long sessionDuration, RecipientList recipients) {
    }
}
