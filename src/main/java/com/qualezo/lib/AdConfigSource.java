package com.qualezo.lib;

import android.os.Bundle;

import java.util.List;

/**
 * Where A/B experiments are kept for analytics, as conditional user properties of one origin.
 */
public interface AdConfigSource {
    /** The stored entries of the origin whose names start with the prefix, oldest first. */
    List<Entry> getEntries(String origin, String namePrefix);

    /** How many entries the origin may keep at once. */
    int getMaxEntries(String origin);

    void clearEntry(String name, String clearEventName, Bundle clearEventParams);

    void setEntry(Entry entry);

    /** One stored experiment, under its id, with the origin it is stored for. */
    final class Entry {
        public String origin;
        public long creationTime;
        public String name;
        public String variant;
        public String trigger;
        public long triggerTimeout;
        public long timeToLive;
    }
}
