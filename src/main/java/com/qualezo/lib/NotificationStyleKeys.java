package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Row shown while the app's own heads-up popup is chosen: whether that popup also shows while the
 * phone is unlocked. A tap opens {@link NotificationFloatPreference}, which offers
 * {@link #showFloatificationValues}.
 */
public class NotificationStyleKeys extends BasePreference<BooleanSetting<String>> implements ResultListener2 {
    /** The answers to "show the popup when unlocked": 1 yes, 0 no. */
    public static final LabeledOptionMap<Integer> showFloatificationValues = new LabeledOptionMap<Integer>() {
        {
            put(1, R.string.notificationstyle_prompt_showfloatification_yes);
            put(0, R.string.notificationstyle_prompt_showfloatification_no);
        }
    };

    public NotificationStyleKeys(PreferenceScreen screen, java.util.List<PersistentValue<String>> headsUpStyle) {
        super(screen, new BooleanSetting<>(headsUpStyle));
        setTitle(R.string.notificationstyle_prompt_showfloatification_unlocked);
        setSummary(R.string.notificationstyle_prompt_showfloatification_unlocked_blurb);
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new NotificationFloatPreference().show(context);
    }
}
