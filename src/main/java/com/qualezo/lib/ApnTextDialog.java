/*
 * Shows the stored value in an edit field, and OK writes the trimmed input back to the
 * StringPreference and closes the dialog.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cung.gintext.hollow.R;

/**
 * Edits one text value of the hand-set MMS access point (MMSC address, proxy or port). OK stores
 * the trimmed text; an empty text clears the value.
 */
public class ApnTextDialog extends CommonDialogFragment {
    public final StringPreference value;
    public final int titleResId;
    public EditText input;

    public ApnTextDialog(StringPreference value, int titleResId) {
        this.value = value;
        this.titleResId = titleResId;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.settings_textpreference_dialog, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(titleResId);
        input = getView().findViewById(R.id.text);
        // The stored value is filled in only on first creation; after recreation the field keeps
        // the text being typed.
        if (savedInstanceState == null) {
            String current = value.get();
            input.setText(current == null ? "" : current);
        }
        setOnClickAndDismiss(getView().findViewById(R.id.ok), v -> {
            String text = input.getText().toString().trim();
            // Input made only of spaces trims to "" and is stored as null, so the row's summary
            // then reads as not set.
            value.set(TextUtils.isEmpty(text) ? null : text);
        });
    }
}
