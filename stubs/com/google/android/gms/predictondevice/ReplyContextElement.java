// Stands in for com.google.android.gms.predictondevice.ReplyContextElement of the Firebase ML smart
// reply library, which is not served: one message of the conversation the replies answer.
package com.google.android.gms.predictondevice;

import androidx.annotation.Keep;

/** One message of a conversation, as the predictor reads it. */
@Keep
public class ReplyContextElement {
    private final String text;
    private final int userId;
    private final long timestampMillis;

    /**
     * @param text the message text
     * @param userId 0 for the local user, another number for each remote participant
     * @param timestampMillis when the message was sent
     */
    public ReplyContextElement(String text, int userId, long timestampMillis) {
        this.text = text;
        this.userId = userId;
        this.timestampMillis = timestampMillis;
    }

    @Keep
    public String getText() {
        return text;
    }

    @Keep
    public int getUserId() {
        return userId;
    }

    @Keep
    public long getTimestampMillis() {
        return timestampMillis;
    }
}
