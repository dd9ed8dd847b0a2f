/*
 * Closes the open conversation when the message list is swiped in the negative direction from its
 * top. A touch-down records whether the list started at the top. A swipe starts only if the list
 * is still there, the movement is negative and larger than MIN_FLING_PX, and multi-select is off.
 * The composing state is sampled when the swipe starts, and onSwipe closes the conversation at
 * most once per swipe.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.MotionEvent;

import com.qualezo.lib.ui.common.base.BaseRecyclerView;

public class FlingDetector extends SwipeGestureDetector implements SwipeGestureDetector.SwipeListener {

    /**
     * 50 dp converted to pixels once, when the class loads.
     */
    public static final int MIN_FLING_PX = DensityUtil.dpToPx(50);
    public BaseRecyclerView recyclerView;
    public MessageList.MessageListHost host;
    public boolean pendingRelease;
    public boolean startedAtTop;

    public FlingDetector(Context context, MessageList.MessageListHost host, BaseRecyclerView recyclerView) {
        super(context, null, true);
        this.host = host;
        this.recyclerView = recyclerView;
        this.horizontal = false;
        this.listener = this;
    }

    @Override
    public void onSwipeStart() {
        pendingRelease = host.isComposing();
    }

    @Override
    public void onSwipeEnd() {
    }

    @Override
    public void onSwipe(int direction) {
        if (pendingRelease) {
            pendingRelease = false;
            host.onConversationClosed();
        }
    }

    @Override
    public boolean shouldStartSwipe(int dX, int dY, int direction) {
        return startedAtTop && direction < 0 && Math.abs(direction) > MIN_FLING_PX && recyclerView.isScrolledToTop() && !host.isMultiSelectMode();
    }

    @Override
    public boolean isDragging() {
        return host.isComposing() && this.dragging;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startedAtTop = recyclerView.isScrolledToTop();
        }
    }
}
