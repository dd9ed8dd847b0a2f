package com.qualezo.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;

/**
 * A dialog that edits one text preference in a single line. Subclasses set the title, the input
 * type and the save action in {@link #bindDialog}; {@link #onSave} stores the trimmed text in the
 * preference (an empty text clears it).
 */
public abstract class TextPrefDialog extends CommonDialogFragment implements DialogCallback {
    /** The preference edited. */
    public final StringPreference defaultValue;
    public BaseEditText editText;

    public TextPrefDialog(StringPreference defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Sets up the dialog's views: title, start text, input type and what save does. */
    public abstract void bindDialog(View view, BaseEditText editText, View save);

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.settings_textpreference_dialog, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        editText = getView().findViewById(R.id.text);
        bindDialog(getView(), editText, getView().findViewById(R.id.ok));
        editText.requestFocus();
    }

    public final void setTitle(int resId) {
        setTitleResource(resId);
    }

    /** Runs the listener when save is tapped, then closes the dialog. */
    public final void setPositiveButton(View save, View.OnClickListener listener) {
        setOnClickAndDismiss(save, listener);
    }

    public final void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /** Stores the typed text. */
    public void onSave(View save) {
        String text = editText.getText().toString().trim();
        defaultValue.set(TextUtils.isEmpty(text) ? null : text);
    }

    /** The values the dialog was opened with. */
    public final ValueProvider getValueProvider() {
        Bundle arguments = getArguments();
        return new ValueProvider(arguments != null ? arguments : new Bundle());
    }

    /** The arguments of the dialog. */
    public static final class ValueProvider {
        public final Bundle source;

        public ValueProvider(Bundle source) {
            this.source = source;
        }
    }
}
