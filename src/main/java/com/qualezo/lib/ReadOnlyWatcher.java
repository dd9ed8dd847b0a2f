package com.qualezo.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an edit text's content unchanged while it is read-only: any edit is undone as soon as it
 * is made. The edit text sets the fields when it enters and leaves read-only mode.
 */
public class ReadOnlyWatcher implements TextWatcher {

    public final EditText editText;
    public boolean readOnly;
    public int selectionStart;
    public int selectionEnd;
    /** The edit text's snapshot of its text when read-only mode began (an EditableSnapshot). */
    public Object snapshot;

    private CharSequence textBeforeEdit;
    private boolean restoring;

    public ReadOnlyWatcher(EditText editText) {
        this.editText = editText;
    }

    /** Limits an offset to the present text, so a saved selection stays valid. */
    public int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, editText.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (readOnly && !restoring) {
            textBeforeEdit = s.subSequence(0, s.length());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the edit is undone once it is complete, in afterTextChanged
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!readOnly || restoring || textBeforeEdit == null) {
            return;
        }
        restoring = true;
        try {
            s.replace(0, s.length(), textBeforeEdit);
        } finally {
            restoring = false;
            textBeforeEdit = null;
        }
    }
}
