/*
 * Slider row that picks a message limit from a fixed array of bucket values for one scope: 0 for
 * text messages, otherwise media. bindView must run first, because the other methods use the
 * slider and label it stores. The chosen bucket value is saved in a Bundle under a scope-based key
 * and restored by snapping to a bucket.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseSlider;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class MessageLimitSliderItem extends BasePresenter implements BaseSlider.IndexListener {
    public BaseSlider slider;
    public BaseTextView valueLabel;
    public int[] values;
    public int scope;

    public MessageLimitSliderItem(ThemedActivity context, int[] buckets, int scope) {
        super(context);
        values = buckets;
        this.scope = scope;
    }

    public void saveState(Bundle bundle) {
        bundle.putInt(getPrefKey(), getSelectedValue());
    }

    public void bindView(ViewWrapper viewWrapper) {
        view = viewWrapper;
        slider = (BaseSlider) ViewUtil.findView(viewWrapper, R.id.slider);
        slider.setIndexChangeListener(this);
        slider.setValueCount(values.length);
        valueLabel = (BaseTextView) ViewUtil.findView(viewWrapper, com.facebook.R.drawable.abc_seekbar_track_material);
        ((BaseTextView) ViewUtil.findView(viewWrapper, R.id.scopeText)).setText(scope == 0 ? R.string.settings_message_text_messages : R.string.settings_message_media_messages);
    }

    @Override
    public void onIndexChanged(int i) {
        // The index is clamped into the array. An Integer.MAX_VALUE bucket is shown as the
        // all-messages label instead of a number.
        int value = values[CommonUtils2.clamp(i, 0, values.length - 1)];
        valueLabel.setText(value == Integer.MAX_VALUE ? getString(R.string.settings_message_limit_all_messages) : CommonUtils2.getNumberFormat().format(value));
    }

    public final String getPrefKey() {
        // The key is "v" followed by the scope, so scope 1 gives "v1".
        return StringBuilders.newBuilder("v").append(scope).toString();
    }

    public int getSelectedValue() {
        return values[CommonUtils2.clamp(slider.getIndex(), 0, values.length - 1)];
    }

    public void restoreState(int defaultValue, Bundle bundle) {
        if (bundle.containsKey(getPrefKey())) {
            defaultValue = bundle.getInt(getPrefKey());
        }
        BaseSlider slider = this.slider;

        // Pick the first bucket that is at least the stored value, else the last one
        int i = 0;
        while (i < values.length) {
            if (values[i] >= defaultValue) {
                break;
            }
            i++;
        }
        // Example: buckets {100, 500} with a stored value of 900 leave i at 2, which is clamped to
        // index 1.
        if (i >= values.length) {
            i = values.length - 1;
        }
        slider.setIndex(i);
    }
}
