package com.qualezo.lib;

import android.content.Context;

/**
 * The stored values of the "convert SMS to MMS" setting and the labels that go with them. "0"
 * never converts; "1", "2" and "3" convert a message that needs more than that many SMS parts
 * (ScheduledSendHandler reads them as the part limit, under the ENCODING_ names).
 */
public final class ListenerTag {
    public static final String convertNo = "0";
    public static final String convertOver1 = "1";
    public static final String convertOver2 = "2";
    public static final String convertOver3 = "3";

    public static final String ENCODING_7BIT = convertOver1;
    public static final String ENCODING_UNICODE = convertOver2;
    public static final String ENCODING_8BIT = convertOver3;

    /** The choices with their labels, as the selector dialog lists them. */
    public static final LabeledOptionMap<String> convertSmsToMms = new ConvertStringMap();

    /** Renders the stored choice as its label for the settings row. */
    public static final ValueRenderer valueRenderer = new ValueRenderer();

    private ListenerTag() {
    }

    /** Turns a stored choice into the label shown beside the row's title. */
    public static final class ValueRenderer {
        public CharSequence render(Context context, PersistentValue<String> value) {
            return convertSmsToMms.getLabel(context, value);
        }
    }
}
