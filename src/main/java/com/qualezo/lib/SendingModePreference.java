package com.qualezo.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

/**
 * How a message goes out: at once, or after a few seconds in which it can still be cancelled (the
 * send delay of the records edited). The value shows beside the title; a tap opens
 * {@link Chooser}.
 */
public class SendingModePreference extends BasePreference<BooleanSetting<Integer>> implements ResultListener2 {
    /** Delays in seconds, 0 sending at once. */
    public static final LabeledOptionMap<Integer> delays = new LabeledOptionMap<Integer>() {
        {
            put(0, R.string.settings_send_delay_none);
            put(3, R.string.settings_send_delay_3);
            put(5, R.string.settings_send_delay_5);
            put(10, R.string.settings_send_delay_10);
        }
    };

    public SendingModePreference(PreferenceScreen screen, RecordList records) {
        super(screen, new BooleanSetting<>(records.getMatchingFields(SettingKeys.instance.sendDelaySeconds)));
        setTitle(R.string.settings_send_delay_title);
        setResultListener(this);
    }

    @Override
    public void bindView(View view) {
        ((TextView) findOrInflate(view, R.id.title_row_holder, R.layout.settings_preference_value_text))
                .setText(setting.hasConflict() ? "" : delays.getLabel(context, setting));
    }

    @Override
    public void updateSummary() {
        summary = setting.hasConflict() ? getString(R.string.settings_conflict) : getString(R.string.settings_send_delay_summary);
    }

    @Override
    public void onResult(BasePreference preference) {
        new Chooser().show(context);
    }

    /** Chooses the send delay for the records of the screen. */
    public static class Chooser extends ValueSelectorDialog<Integer> {
        public Chooser() {
            super(SettingKeys.instance.sendDelaySeconds, delays);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setTitleResource(R.string.settings_send_delay_title);
        }
    }
}
