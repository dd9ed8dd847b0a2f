/*
 * A PagedListView whose loading-more view is a progress footer; the progress indicator is visible
 * only while the list is attached to a window.
 */
package com.qualezo.lib.ui.common.plus.giphy.gifs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.PagedListView;
import com.qualezo.lib.util.ViewUtil;

public class GiphyListView extends PagedListView {
    public GiphyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against this list but not attached, so the footer gets this list's layout
        // params and the base class decides where it is placed.
        setLoadingMoreView(LayoutInflater.from(getContext()).inflate(R.layout.giphy_giflistfragment_footer_progress, this, false));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shown on attach and hidden on detach, so the indicator only runs while the list is on
        // screen.
        ViewUtil.setVisible(loadingMoreView.findViewById(R.id.progress), true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewUtil.setVisible(loadingMoreView.findViewById(R.id.progress), false);
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(View view, int position, AccessibilityNodeInfo info) {
        // If the base class throws IndexOutOfBoundsException for a position, the exception is
        // swallowed and the node info keeps whatever the base set before throwing.
        try {
            super.onInitializeAccessibilityNodeInfoForItem(view, position, info);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
