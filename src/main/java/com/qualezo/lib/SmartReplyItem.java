package com.qualezo.lib;

import com.google.android.gms.predictondevice.SmartReply;

/** One suggested reply shown to the user: its text and the model's confidence in it. */
public class SmartReplyItem {
    private final String text;
    private final float confidence;

    public SmartReplyItem(SmartReply reply) {
        this(reply.getText(), reply.getScore());
    }

    public SmartReplyItem(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    /** The confidence, from 0 to 1; read by reflection for the debug score. */
    public float getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return text + " (" + confidence + ")";
    }
}
