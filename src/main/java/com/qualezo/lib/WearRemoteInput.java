package com.qualezo.lib;

import android.os.Bundle;

import java.util.Set;

/**
 * The reply field of the wearable and direct-reply action; its result is read back under
 * resultKey from the reply intent.
 */
public class WearRemoteInput extends ReplyInput {
    public WearRemoteInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras, Set<String> allowedDataTypes) {
        super(resultKey, label, choices, allowFreeFormInput, extras, allowedDataTypes);
    }
}
