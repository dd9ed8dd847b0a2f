/*
 * Drives a font size slider whose positions index the fontSizes array taken from FontScale.sizes.
 * restoreSliderState turns a saved or default size into a slider index. onIndexChanged pushes the
 * chosen size to textSizeSetting as a scale. setSizeLabel draws sample "A" labels at scaled sizes.
 * slider, textSizeSetting and rootView must be set before these methods run.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.text.TextPaint;

import com.qualezo.lib.ui.common.base.BaseSlider;
import com.qualezo.lib.ui.common.base.BaseTextView;
import com.qualezo.lib.util.ViewUtil;

public class FontSizeSliderFragment extends BasePresenter implements BaseSlider.IndexListener {

    public BaseSlider slider;
    public TextSizeScaler textSizeSetting;

    public static int[] fontSizes = FontScale.sizes;

    public FontSizeSliderFragment(ThemedActivity activity) {
        super(activity);
    }

    public void restoreSliderState(int defaultPosition, Bundle savedInstanceState) {
        int position;
        // The saved "v" entry holds a size, not an index, and savedInstanceState must be non-null
        // because containsKey is called on it.
        if (savedInstanceState.containsKey("v")) {
            position = savedInstanceState.getInt("v");
        }
        else {
            position = defaultPosition;
        }

        BaseSlider slider = this.slider;
        // Picks the first index whose size is at least the wanted value, or the last index when
        // every size is smaller; with sizes {12, 14, 16}, a value of 13 gives index 1 and 20 gives
        // index 2.
        int i = 0;
        while (true) {
            if (i < fontSizes.length) {
                if (fontSizes[i] >= position) {
                    break;
                }
                i++;
            }
            else {
                i = fontSizes.length - 1;
                break;
            }
        }
        slider.setIndex(i);
    }

    public final void setSizeLabel(int id, int compareSize, int index) {
        BaseTextView label = (BaseTextView) rootView.findViewById(id);
        label.setText("A");
        label.setTextSize(scaledTextSize(index));
        // The top margin is the gap between the font bottom at compareSize and at this index, so a
        // label smaller than compareSize is pushed down to end level with it.
        float diff = getTextHeight(scaledTextSize(compareSize)) - getTextHeight(scaledTextSize(index));
        ViewUtil.setTopMargin(label, (int) diff);
    }

    public final float getTextHeight(float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTypeface(TypefaceManager.getInstance().getTypeface());
        paint.setTextSize(textSize);
        return paint.getFontMetrics().bottom;
    }

    @Override
    public void onIndexChanged(int position) {
        // Clamping keeps a slider position outside the array from indexing past either end of
        // fontSizes.
        textSizeSetting.setScale(FontScale.forSize(fontSizes[StreamUtils.clamp(position, 0, fontSizes.length - 1)]));
    }

    public int getSelectedSize() {
        int position = StreamUtils.clamp(slider.getIndex(), 0, fontSizes.length - 1);
        return fontSizes[position];
    }

    public final float scaledTextSize(int index) {
        // The scale is 18 divided by the typeface scale, so a typeface scale of 1.5 multiplies
        // each text size by 12.
        float scale = 18f/ TypefaceManager.getInstance().getScale();
        return FontScale.toTextSize(fontSizes[index]) * scale;
    }
}
