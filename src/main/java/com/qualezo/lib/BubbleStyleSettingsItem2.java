/*
 * Settings row for the bubble style that wraps the BUBBLE_STYLE record setting. It shows a
 * PreviewBuilder widget whose two thumbs come from getItem, and it opens BubbleColorsFragment when
 * the row reports a result. For group threads the title switches to the sent-only prompt. When the
 * setting has a conflict, the preview is replaced by an emptied title row and a conflict summary.
 */
package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

import com.cung.gintext.hollow.R;

public class BubbleStyleSettingsItem2 extends BasePreference<BooleanSetting<BubbleStyle>>
                                    implements ResultListener2, ItemProvider {

    public PreviewBuilder styleOptions;

    public BubbleStyleSettingsItem2(ThemedActivity activity, RecordList records) {
        super(activity, new BooleanSetting<BubbleStyle>(records.getSetting(SettingKeys.Setting.BUBBLE_STYLE)));
        boolean groupOnly = records.getThreadInfo().isGroup();
        styleOptions = new PreviewBuilder(this.context, this, groupOnly);
        setTitle(groupOnly ? R.string.bubblestyle_sent_only_prompt : R.string.bubblestyle_prompt);
        setResultListener((ResultListener2) this);
    }
     
    @Override
    public void onResult(BasePreference basePreference) {
        new BubbleColorsFragment().show(context);
    }
    
    @Override
    public void bindView(View view) {
        if (!setting.hasConflict()) {
            setWidget(view, styleOptions.build());
        }
        else {
            ((ViewGroup) view.findViewById(R.id.title_row_holder)).removeAllViews();
        }
    }
    
    @Override
    public void updateSummary() {
        summary = setting.hasConflict() ? getString(R.string.settings_conflict) : "";
    }
    
    @Override
    public ThumbBackground getItem(int whichBubble) {
        // leftStyle gives a left thumb built from the outgoing style; any other value gives a
        // right thumb built from the incoming style.
        return whichBubble == ThumbBackground.leftStyle ? ThumbBackground.createLeft(context, setting.get().getOutgoing()) : ThumbBackground.createRight(context, setting.get().getIncoming());
    }
}
