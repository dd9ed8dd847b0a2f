/*
 * Keeps a reply field's settings in final fields and copies them into a RemoteInput.Builder in
 * toPlatform, which can be called repeatedly since it changes no field.
 */
package com.qualezo.lib;

import android.app.RemoteInput;
import android.os.Bundle;

import java.util.Set;

/**
 * A free-form or choice reply field of a notification action; converted to a platform
 * RemoteInput when the notification is built.
 */
public class ReplyInput {
    public final String resultKey;
    public final CharSequence label;
    public final CharSequence[] choices;
    public final boolean allowFreeFormInput;
    public final Bundle extras;
    public final Set<String> allowedDataTypes;

    public ReplyInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras, Set<String> allowedDataTypes) {
        this.resultKey = resultKey;
        this.label = label;
        this.choices = choices;
        this.allowFreeFormInput = allowFreeFormInput;
        // A null bundle becomes an empty one, so addExtras in toPlatform always gets a bundle.
        this.extras = extras == null ? new Bundle() : extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    public RemoteInput toPlatform() {
        RemoteInput.Builder b = new RemoteInput.Builder(resultKey)
                .setLabel(label)
                .setChoices(choices)
                .setAllowFreeFormInput(allowFreeFormInput)
                .addExtras(extras);
        // setAllowDataType exists only from Android O on; on older systems, or with a null set,
        // the field takes no data types.
        if (allowedDataTypes != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            for (String type : allowedDataTypes) {
                b.setAllowDataType(type, true);
            }
        }
        return b.build();
    }
}
