/*
 * Turns horizontal swipes into spring-driven changes of state.bubbleMargin, which sets how far the
 * message timestamps are revealed. shouldStartSwipe decides whether a swipe begins, onSwipeStart
 * records the starting margin, onSwipe moves the spring directly, and onSwipeEnd sets a snap
 * target. onSpringUpdate clamps each spring value to the range from timestampPadding to
 * timestampWidth, stores it and re-lays out the timestamp of every visible BubbleViewHolder.
 */
package com.qualezo.lib;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.ui.common.base.BaseRecyclerView;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class SpringScroller extends SwipeGestureDetector implements SwipeGestureDetector.SwipeListener, SpringListener {
    public int startPosition;

    public ScrollHost host;
    public BubbleTimestampLayout state;

    public final Spring spring;
    public boolean dragEnabled = true;

    public SpringScroller(Context context, ScrollHost host, BubbleTimestampLayout state) {
        super(context, null, true);
        this.host = host;
        this.state = state;
        // The detector reports its swipe callbacks to this same object.
        this.listener = this;
        this.spring = App.app.createSpring();
        this.spring.overshootClampingEnabled = true;
        spring.addListener(this);
    }

    @Override
    public boolean shouldStartSwipe(int startX, int startY, int distance) {
        // A negative distance may always begin a swipe; any other distance begins one only while
        // the margin is already past the padding.
        boolean swipeDirection = distance < 0;
        if (dragEnabled) {
            if (swipeDirection || state.bubbleMargin > state.timestampPadding) {
                // A swipe is refused while the host shows a date bubble, when it starts on the
                // first item, or when it starts outside the recycler view.
                if (!host.hasDateBubble()) {
                    if (host.isPointOnFirstItem(startX, startY)) {
                        return false;
                    } else if (ViewUtil.isPointInView(startX, startY, state.recyclerView)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onSwipe(int swipeOffset) {
        // The offset is measured from the margin captured at swipe start: a start of 60 and an
        // offset of 20 move the spring to 40.
        spring.setCurrentValue(startPosition - swipeOffset, true);
    }

    @Override
    public void onSwipeStart() {
        startPosition = state.bubbleMargin;
        MiniMenu.unregisterFromBus();
    }

    @Override
    public void onSwipeEnd() {
        final int timestampOffsetRight = state.timestampWidth();

        // Snaps by comparing the margin with the midpoint of padding and width. With width 100 and
        // padding 10, a margin of 54 snaps to 10 and 55 snaps to 100.
        spring.setEndValue((state.bubbleMargin < (timestampOffsetRight + state.timestampPadding) / 2) ? state.timestampPadding : timestampOffsetRight);
    }

    @Override
    public int getOrder() {
        // Reports 0 while the margin is zero or negative, and 1 otherwise.
        return ((0 + state.bubbleMargin) <= 0) ? 0 : 1;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        int value = (int) spring.currentState.position;
        final int timestampOffsetRight = state.timestampWidth();
        value = StreamUtils.clamp(value, state.timestampPadding, timestampOffsetRight);
        // Changes of 2dp or less are dropped to avoid relaying out for tiny steps, unless the
        // value is at either bound, so the final resting position is always applied.
        if (value != state.timestampPadding && value != timestampOffsetRight && Math.abs(state.bubbleMargin - value) <= DensityUtil.dpToPx(2)) {
            return;
        }

        state.bubbleMargin = value;
        // Only currently attached children are updated; holders bound later read the stored
        // margin.
        final int count = state.recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseRecyclerView baseRecyclerView = state.recyclerView;
            RecyclerView.ViewHolder holder = baseRecyclerView.getChildViewHolder(baseRecyclerView.getChildAt(i));
            if (holder instanceof BubbleViewHolder) {
                state.layoutTimestamp((BubbleViewHolder) holder);
            }
        }
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
