/*
 * Shows a notification icon setting row backed by a BooleanSetting built over the given persisted
 * values. The constructor registers the row as its own result listener, so a row result opens
 * NotificationIconDialog. bindView inflates an icon holder into the title row and fills it only
 * when the setting has no conflict. refreshState turns the same conflict check into warning text.
 */
package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.util.ViewUtil;

import java.util.List;

public class NotificationIconPreference extends BasePreference<BooleanSetting<String>> implements ResultListener2 {

    public static final LabeledOptionMap<String> summaryFormatter = new NotificationIconMap();

    public NotificationIconPreference(PreferenceScreen preferenceScreen, List<PersistentValue<String>> noNotificationSettings) {
        super(preferenceScreen, new BooleanSetting<>(noNotificationSettings));
        setTitle(R.string.notificationstyle_prompt_notification_icon);
        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new NotificationIconDialog().show(context);
    }

    @Override
    public void bindView(View holder) {
        View iconHolderView = inflateWidget(holder, R.id.title_row_holder,
                R.layout.notificationstyle_icondialog_iconholder);
        ImageView iconView = (ImageView) iconHolderView.findViewById(R.id.notification_icon);
        // Hides the icon while the values conflict, so no drawable is looked up in that case.
        ViewUtil.setVisible(iconView, !setting.hasConflict());
        if (!setting.hasConflict()) {
            // Casts the setting's object value to ThemePreference and uses its color value to pick
            // the icon drawable.
            Drawable drawable = ThemePreference.getDrawable(
                    ((ThemePreference) ((BooleanSetting) setting).getObjectValue()).getColorValue());
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public void refreshState() {
        // An empty string clears the warning when hasConflict is false.
        warning = setting.hasConflict() ? getString(R.string.settings_conflict) : "";
    }
}
