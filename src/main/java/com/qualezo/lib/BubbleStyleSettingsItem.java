/*
 * A settings row for the message bubble style. It shows a compact preview widget built by a
 * PreviewBuilder, which calls back into getItem for its left and right thumbnails, and a tap opens
 * the bubble style editor. The style value is read from the record list entry under the bubble
 * style setting key.
 */
package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;

public class BubbleStyleSettingsItem extends BasePreference<FontSizeValue> implements ResultListener2, ItemProvider {
    public static final LabeledOptionMap<Integer> BUBBLE_STYLE_MAP = new BubbleStyleOptions();
    public final BooleanSetting<BubbleStyle> bubbleStylePref;
    public PreviewBuilder stylePicker;

    public BubbleStyleSettingsItem(PreferenceScreen preferenceScreen, RecordList recordList) {
        super(preferenceScreen, AppPreferences.getInstance().bubbleStylePref);
        this.bubbleStylePref = new BooleanSetting<>(recordList.get(SettingKeys.instance.bubbleStyle));
        // The builder gets this item as its item provider. bubbleStylePref is assigned first so
        // that getItem already has a value to read.
        this.stylePicker = new PreviewBuilder(this.context, this, false);
        this.stylePicker.compact = true;
        setTitle(R.string.settings_bubble_style_title);
        setResultListener((ResultListener2) this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new BubbleStyleSettingFragment().show(this.context);
    }

    @Override
    public void bindView(View view) {
        // With no stored style there is nothing to preview, so the row gets no widget.
        if (this.bubbleStylePref.isEmpty()) {
            return;
        }
        setWidget(view, this.stylePicker.build());
    }

    @Override
    public ThumbBackground getItem(int i) {
        // Index leftStyle maps to the outgoing style, and every other index maps to the incoming
        // one.
        return i == ThumbBackground.leftStyle ? ThumbBackground.createLeft(this.context, this.bubbleStylePref.get().getOutgoing()) : ThumbBackground.createRight(this.context, this.bubbleStylePref.get().getIncoming());
    }
}
