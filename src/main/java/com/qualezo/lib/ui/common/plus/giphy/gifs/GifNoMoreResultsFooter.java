/*
 * A list footer holding one label that callers show or hide with setLabelVisible; it is built by
 * inflate, and onFinishInflate finds the label, so setLabelVisible needs an instance created from
 * the layout.
 */
package com.qualezo.lib.ui.common.plus.giphy.gifs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.util.ViewUtil;

public class GifNoMoreResultsFooter extends BaseLinearLayout {
    public View label;

    public GifNoMoreResultsFooter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static GifNoMoreResultsFooter inflate(Context context) {
        // With no parent the footer gets its layout params only when the caller adds it to a view.
        return (GifNoMoreResultsFooter) LayoutInflater.from(context).inflate(R.layout.giphy_giflistfragment_footer_no_more_results, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        label = findViewById(R.id.no_more_results_label);
    }

    public void setLabelVisible(boolean visible) {
        ViewUtil.setVisible(label, visible);
    }
}
