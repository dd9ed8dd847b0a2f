// Stands in for com.google.android.gms.predictondevice.SmartReply of the Firebase ML smart reply
// library, which is not served: one suggested reply and the model's confidence in it.
package com.google.android.gms.predictondevice;

import androidx.annotation.Keep;

/** One reply suggested by the on-device predictor. The native predictor builds these. */
@Keep
public class SmartReply {
    private final String text;
    private final float score;

    @Keep
    public SmartReply(String text, float score) {
        this.text = text;
        this.score = score;
    }

    public String getText() {
        return text;
    }

    public float getScore() {
        return score;
    }
}
