package com.qualezo.lib;

/**
 * Picks MMS queue entries, e.g. the ones due for a progress pass.
 */
public interface QueueFilter {
    boolean accept(PendingMessage entry);
}
