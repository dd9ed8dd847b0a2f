package com.qualezo.lib;

import android.app.AlertDialog;
import android.content.Intent;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings row whose value may be picked on another screen: the settings list hands it every
 * activity result ({@link PreferenceListFragment#dispatchActivityResult}), and by default it then
 * rereads its value. Built with its two-argument constructor it is the vibrate row: when to
 * vibrate for a notification, picked from {@link #VIBRATE_OPTIONS} in a dialog.
 */
public class ActivityResultHandler<T> extends BasePreference<BooleanSetting<T>> implements ResultListener2 {
    /** The stored vibrate behaviours: "0" always, "1" only in vibrate mode, "2" never. */
    public static final LabeledOptionMap<String> VIBRATE_OPTIONS = new LabeledOptionMap<String>() {
        {
            put("0", R.string.notificationstyle_prompt_vibrate_always);
            put("1", R.string.notificationstyle_prompt_vibrate_silent_only);
            put("2", R.string.notificationstyle_prompt_vibrate_never);
        }
    };

    /** The choices offered by the dialog; null when a subclass picks in its own way. */
    public final LabeledOptionMap<T> options;

    @SuppressWarnings("unchecked")
    public ActivityResultHandler(PreferenceScreen screen, List<PersistentValue<String>> vibrate) {
        this(screen, (List) vibrate, (LabeledOptionMap) VIBRATE_OPTIONS);
        setTitle(R.string.notificationstyle_prompt_vibrate);
    }

    public ActivityResultHandler(PreferenceScreen screen, List<PersistentValue<T>> values, LabeledOptionMap<T> options) {
        super(screen, new BooleanSetting<>(values));
        this.options = options;
        setResultListener(this);
    }

    /** A result from a screen this row (or another row) started; the value may have changed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        refreshSummary();
    }

    @Override
    public void updateSummary() {
        if (setting.hasConflict()) {
            summary = getString(R.string.settings_conflict);
        } else if (options != null) {
            summary = options.getLabel(context, setting);
        }
    }

    /** Offers the options, the current one checked; a choice is stored for every recipient at once. */
    @Override
    public void onResult(BasePreference preference) {
        final List<T> keys = new ArrayList<>(options.keySet());
        CharSequence[] labels = new CharSequence[keys.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.resolveLabel(context, options.get(keys.get(i)));
        }
        int checked = setting.hasConflict() ? -1 : options.indexOfKey(setting.get());
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    setting.set(keys.get(which));
                    refreshSummary();
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
