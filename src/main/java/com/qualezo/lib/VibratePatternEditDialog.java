/*
 * A dialog that names a vibration pattern, either renaming a stored one or saving a new one. show
 * packs the id, name and pattern into arguments under vpi, vpn and vpp. onActivityCreated reads
 * them back to set the title and the initial text. The OK handler writes through ContactCache and
 * then posts SavedEvent on the app bus.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseEditText;
import com.qualezo.lib.ui.main.App;

public class VibratePatternEditDialog extends CommonDialogFragment implements DialogCallback {
    public BaseEditText nameInput;

    public static void show(ThemedActivity activity, long patternId, String patternName, long[] pattern) {
        VibratePatternEditDialog dialog = new VibratePatternEditDialog();
        Bundle args = new Bundle();
        args.putLong("vpi", patternId);
        args.putCharSequence("vpn", patternName);
        args.putLongArray("vpp", pattern);
        dialog.setArguments(args);
        dialog.show(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        nameInput = (BaseEditText) getView().findViewById(R.id.name);

        // An id of -1 marks a new pattern, so callers creating one must pass -1; any other id
        // edits that pattern.
        setTitleResource(isEditing() ? R.string.vibratepattern_edit_dialog_title : R.string.vibratepattern_edit_dialog_title_new);

        nameInput.setInitialText(getArgs().bundle.getString("vpn"));

        setOnClickAndDismiss(getView().findViewById(R.id.ok), v -> {
            String name = nameInput.getText().toString();
            // A blank or whitespace-only name is replaced by the untitled string resource.
            if (TextUtils.isEmpty(name.trim())) {
                name = getString(R.string.vibratepattern_edit_dialog_title_untitled);
            }

            // Editing only renames by id and keeps the stored pattern; a new entry saves the name
            // with the pattern array taken from the arguments.
            if (isEditing()) {
                ContactCache.getInstance().renamePattern(getPatternId(), name);
            } else {
                ContactCache.getInstance().addPattern(name, getArgs().bundle.getLongArray("vpp"));
            }

            // Posted after either branch, so subscribers hear about renames and adds alike.
            App.getBus().post(new SavedEvent());
        });

        // Clicking the view under this id only dismisses the dialog and saves nothing.
        setDismissOnClick(getView().findViewById(com.facebook.R.drawable.com_facebook_profile_picture_blank_square));
    }

    public final long getPatternId() {
        return getArgs().bundle.getLong("vpi");
    }

    public final boolean isEditing() {
        return getArgs().bundle.getLong("vpi") != -1L;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(getContext(), R.layout.vibratepattern_edit_dialog, null);
    }

    public static class SavedEvent extends BaseEvent {
    }
}
