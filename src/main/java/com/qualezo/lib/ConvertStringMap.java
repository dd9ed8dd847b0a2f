/*
 * Maps each of the four SMS-to-MMS conversion option tags to the string resource that labels it.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public final class ConvertStringMap extends LabeledOptionMap<String>
{
    public ConvertStringMap()
    {
        put(ListenerTag.convertNo, R.string.convert_sms_to_mms_no);
        put(ListenerTag.convertOver1, R.string.convert_sms_to_mms_yes_gt_1_in_dialog);
        put(ListenerTag.convertOver2, R.string.convert_sms_to_mms_yes_gt_2_in_dialog);
        put(ListenerTag.convertOver3, R.string.convert_sms_to_mms_yes_gt_3_in_dialog);
    }
}
