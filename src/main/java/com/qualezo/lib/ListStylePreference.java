package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

/**
 * The emoji style row: which set draws emoji in messages and lists (the phone's own, JoyPixels,
 * or an installed Android emoji plugin). The value shows beside the title; a tap opens
 * {@link Chooser}.
 */
public class ListStylePreference extends BasePreference<ModeIntPreference> implements ResultListener2 {
    /** The styles by the ids AppState reads, each labelled by its provider. */
    public static final LabeledOptionMap<Integer> styleOptions = new LabeledOptionMap<Integer>() {
        {
            put(0, (ContextValue) context -> new SystemEmojiStyle().getLabel());
            put(4, (ContextValue) context -> new JoyPixelsEmojiSet().getLabel());
            put(3, (ContextValue) context -> new BlobEmojiPlugin().getLabel());
            put(5, (ContextValue) context -> new AndroidEmojiPlugin().getLabel());
        }
    };

    public ListStylePreference(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().emojiStylePref);
        setTitle(R.string.settings_emoji_style_title);
        setResultListener(this);
    }

    @Override
    public void bindView(View view) {
        ((TextView) findOrInflate(view, R.id.title_row_holder, R.layout.settings_preference_value_text))
                .setText(styleOptions.getLabel(context, pref));
    }

    @Override
    public void onResult(BasePreference preference) {
        new Chooser().show(context);
    }

    /** Lists the emoji styles; OK stores the chosen one. */
    public static class Chooser extends BaseSelector<Integer> {
        public Chooser() {
            super(styleOptions);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setTitleResource(R.string.settings_emoji_style_title);
            setOnClickAndDismiss(getView().findViewById(R.id.ok),
                    v -> AppPreferences.getInstance().emojiStylePref.set(getSelectedValue()));
        }

        @Override
        public int getInitialIndex() {
            return optionMap.indexOfKey(AppPreferences.getInstance().emojiStylePref.get());
        }
    }
}
