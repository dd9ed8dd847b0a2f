package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** The two ways to send a group message, by the stored "send as MMS" value: MMS first. */
public final class BooleanLabelMap extends LabeledOptionMap<Boolean> {
    public BooleanLabelMap() {
        put(Boolean.TRUE, R.string.settings_send_group_message_as_mms_value);
        put(Boolean.FALSE, R.string.settings_send_group_message_as_sms_value);
    }
}
