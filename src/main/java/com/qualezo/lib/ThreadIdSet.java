package com.qualezo.lib;

import java.util.TreeSet;

/**
 * The system provider's thread ids that make up one of the app's conversations, kept in order and
 * without repeats. {@link #ids} is the stored form: the ids joined with ",".
 */
public class ThreadIdSet {

    public final TreeSet<Long> threadIds = new TreeSet<>();
    public String ids = "";

    public boolean contains(long threadId) {
        return threadIds.contains(threadId);
    }

    /** Adds a thread id; returns false when it was already there. */
    public boolean add(long threadId) {
        if (!threadIds.add(threadId)) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Long id : threadIds) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        ids = sb.toString();
        return true;
    }

    public boolean isEmpty() {
        return threadIds.isEmpty();
    }

    @Override
    public String toString() {
        return ids;
    }
}
