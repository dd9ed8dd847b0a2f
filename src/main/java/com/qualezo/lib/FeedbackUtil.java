package com.qualezo.lib;

/**
 * Counts how often the new-message screen's features are used (recipient search, chip taps) in
 * this run of the app, and writes each use to the debug log.
 */
public final class FeedbackUtil {
    public static final String TAG = "Feedback";

    public static int searchOpenedCount;
    public static int chipSelectedCount;

    private FeedbackUtil() {
    }

    /** The recipient search of a new message was opened. */
    public static synchronized void onSearchOpened() {
        searchOpenedCount++;
        Logger2.debug(TAG, "recipient search opened (%d)", searchOpenedCount);
    }

    /** A recipient chip was tapped to select it. */
    public static synchronized void onChipSelected() {
        chipSelectedCount++;
        Logger2.debug(TAG, "recipient chip selected (%d)", chipSelectedCount);
    }
}
