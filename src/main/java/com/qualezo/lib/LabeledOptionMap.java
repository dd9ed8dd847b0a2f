/*
 * An insertion-ordered map from preference values to display labels. A label may be plain text, a
 * string resource id, or a ContextValue that is evaluated against a Context. Lookup by position
 * compares keys through toString(). Lookup of a label for a stored setting uses equals and falls
 * back to "[unknown]" when no key matches.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LabeledOptionMap<PrefType> extends LinkedHashMap<PrefType, Object> {
    public int indexOfKey(PrefType key) {
		int index = 0;
		for (PrefType type : keySet()) {
			// Keys are matched through their string form, so Integer 1 and "1" count as the same
			// key, and a null key matches a null entry.
			String ks = key == null ? null : key.toString();
			String ts = type == null ? null : type.toString();
			if (TextUtils.equals(ks, ts )) {
				return index;
			}
			index++;
		}
		return -1;
	}

    public CharSequence getLabel(Context context, PersistentValue<PrefType> s) {
        PrefType value = s.get();
        for (Map.Entry<PrefType, Object> choiceEntry : entrySet()) {
            // Unlike indexOfKey, this uses equals, so a key must match the stored value's type as
            // well as its text.
            if (choiceEntry.getKey().equals(value)) {
                Object object = choiceEntry.getValue();
                return resolveLabel(context, object);
            }
        }
        return "[unknown]";
    }

    public final CharSequence resolveLabel(Context context, Object object) {
        if (object instanceof ContextValue) {
            return (CharSequence) ((ContextValue) object).get(context);
        } else if (object instanceof Integer) {
            // An Integer label is read as a string resource id and resolved through the context.
            return context.getString((int) object);
        }
        return (CharSequence) object;
    }
}
