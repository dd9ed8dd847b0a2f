/*
 * Offers the notification icon choices as a single-choice list in which each row shows its icon
 * instead of a label. The adapter takes the icon resource ids from optionMap in its value order,
 * so row positions follow that order. The dialog title is set once the activity exists.
 */
package com.qualezo.lib;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cung.gintext.hollow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the small icon of message notifications. The options are icons, not texts, so each row
 * shows its icon (tinted like the settings row's preview) beside the check.
 */
public class NotificationIconDialog extends ValueSelectorDialog<String> {
    public NotificationIconDialog() {
        super(SettingKeys.Keys.notificationIcon, NotificationIconPreference.summaryFormatter);
    }

    @Override
    public BaseAdapter createAdapter() {
        final List<Integer> icons = new ArrayList<>();
        for (Object label : optionMap.values()) {
            // Every value in optionMap must be a ThemedIconDrawable; any other value fails this
            // cast.
            icons.add(((ThemedIconDrawable) label).iconResId);
        }
        return new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_list_item_single_choice, icons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // The row's text is cleared because ArrayAdapter would otherwise show the Integer
                // resource id as text.
                row.setText("");
                Drawable icon = ThemePreference.getDrawable(icons.get(position));
                // The icon goes at the row's start, sized to its own bounds.
                row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                return row;
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleResource(R.string.notificationstyle_prompt_notification_icon);
    }
}
