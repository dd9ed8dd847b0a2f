package com.qualezo.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

/**
 * A dialog that shows one list, titled by its "shareDialogTitle" argument. Tapping a share row
 * starts that row's intent; any tap closes the dialog.
 */
public abstract class BaseListFragment extends RecordingCallback {
    public ListView list;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        list = new ListView(getContext());
        list.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof ShareAdapter.ShareItem) {
                startActivity(((ShareAdapter.ShareItem) item).intent);
            }
            dismiss();
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setView(list);
        CharSequence title = getArgs().bundle.getCharSequence("shareDialogTitle");
        if (title != null) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    public final ListView getList() {
        return list;
    }
}
