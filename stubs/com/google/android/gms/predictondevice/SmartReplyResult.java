// Stands in for com.google.android.gms.predictondevice.SmartReplyResult of the Firebase ML smart
// reply library, which is not served: the predictor's status code and its replies.
package com.google.android.gms.predictondevice;

import androidx.annotation.Keep;

/**
 * What one prediction gave. Status 0 means replies were made, 1 a sensitive topic, 2 no reply good
 * enough, 3 an engine error.
 */
@Keep
public class SmartReplyResult {
    /** Status of an engine that could not run (no model or no native predictor). */
    public static final int STATUS_ENGINE_ERROR = 3;

    private final int status;
    private final SmartReply[] replies;

    /** A result of an engine that could not predict: engine error and no replies. */
    public SmartReplyResult() {
        this(STATUS_ENGINE_ERROR, null);
    }

    @Keep
    public SmartReplyResult(int status, SmartReply[] replies) {
        this.status = status;
        this.replies = replies;
    }

    /** The status code. */
    public int a() {
        return status;
    }

    /** The replies, or null when none were made. */
    public SmartReply[] b() {
        return replies;
    }
}
