/*
 * RecyclerView for messages that subscribes itself to each row's layout transition as rows attach.
 * When an item animator is set, it forces attached rows back to full opacity and visibility. It
 * also limits its measured height against the screen height.
 */
package com.qualezo.lib.ui.convo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.AnimatedRecyclerView;
import com.qualezo.lib.LayoutTransitionProvider;
import com.qualezo.lib.MessageItemAnimator;
import com.qualezo.lib.util.ViewUtil;

public class MessageListView extends AnimatedRecyclerView {

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every child must implement LayoutTransitionProvider, as RowLayout does, or the cast throws.
     */
    @Override
    public void onChildAttachedToWindow(View addedView) {
        // Removed first so a row attached again holds the listener once.
        ((LayoutTransitionProvider) addedView).getMyLayoutTransition().removeTransitionListener(this);
        ((LayoutTransitionProvider) addedView).getMyLayoutTransition().addTransitionListener(this);
        // With an animator present, a row attached again after an animation is reset to alpha 1
        // and VISIBLE, so it is never shown faded or hidden.
        RecyclerView.ItemAnimator itemAnimator = this.getItemAnimator();
        if (itemAnimator != null) {
            MessageItemAnimator rviAnimator = (MessageItemAnimator) itemAnimator;
            RecyclerView.ViewHolder vh = getChildViewHolder(addedView);
            if (vh.itemView.getAlpha() != 1f) {
                vh.itemView.setAlpha(1f);
            }
            if (vh.itemView.getVisibility() != View.VISIBLE) {
                vh.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The incoming height spec is clamped with ViewUtil against the screen height before
        // normal measuring.
        heightSpec = ViewUtil.clampMeasureSpec(heightSpec, ViewUtil.getScreenHeight((Context) null));
        super.onMeasure(widthSpec, heightSpec);
    }
}
